/*
 * Single-method contract taking a nullable object and a non-null value; it may throw encoding or
 * I/O errors.
 */
package json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ValueSerializer<T> {
    void serialize(@Nullable Object obj, @NonNull Object value) throws EncodingException, IOException;
}
