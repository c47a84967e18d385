/*
 * Fluent writer for JSON object members: each call adds a named long, int or object and returns a
 * writer for chaining.
 */
package json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface JsonObjectWriter {
    @NonNull
    JsonObjectWriter addLong(@NonNull String name, long value) throws IOException, EncodingException;

    @NonNull
    JsonObjectWriter addInt(@NonNull String name, int value) throws IOException, EncodingException;

    @NonNull
    JsonObjectWriter addObject(@NonNull String name, @Nullable Object obj) throws IOException, EncodingException;
}
