/*
 * Checked exception for encoding failures, holding a non-null message and optionally its cause.
 */
package json;

import androidx.annotation.NonNull;

public final class EncodingException extends Exception {
    public EncodingException(@NonNull String message) {
        super(message);
    }

    public EncodingException(@NonNull String message, @NonNull Exception cause) {
        super(message, cause);
    }
}
