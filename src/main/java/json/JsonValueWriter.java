/*
 * Fluent JSON value writer: it takes a nullable name or a boolean and returns a writer for
 * chaining.
 */
package json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface JsonValueWriter {
    @NonNull
    JsonValueWriter writeName(@Nullable String name) throws IOException, EncodingException;

    @NonNull
    JsonValueWriter writeBoolean(boolean value) throws IOException, EncodingException;
}
