/*
 * Encodes an object either onto a Writer or into a returned String, failing with
 * EncodingException.
 */
package json;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.Writer;

public interface ObjectEncoder {
    void encode(@NonNull Object obj, @NonNull Writer writer) throws IOException, EncodingException;

    @NonNull
    String encodeToString(@NonNull Object obj) throws EncodingException;
}
