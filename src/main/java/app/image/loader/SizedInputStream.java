/*
 * Wraps an InputStream so that each read, skip, mark, reset and close call passes straight to it,
 * while available() returns the count given at construction. That count never shrinks as bytes are
 * read or skipped. A caller that sizes a buffer from available() after partial reads therefore
 * still gets the original figure.
 */
package app.image.loader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Delegates to the wrapped stream but reports a fixed {@code available()} length.
 */
public class SizedInputStream extends InputStream {

    private final InputStream wrappedStream;
    /**
     * Returned as is by available(), so it can exceed what is actually left once reading starts.
     */
    private final int available;

    public SizedInputStream(InputStream wrappedStream, int available) {
        this.wrappedStream = wrappedStream;
        this.available = available;
    }

    @Override
    public int read() throws IOException {
        return wrappedStream.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return wrappedStream.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return wrappedStream.read(buffer, offset, length);
    }

    @Override
    public int available() {
        return available;
    }

    @Override
    public void close() throws IOException {
        wrappedStream.close();
    }

    @Override
    public void mark(int readlimit) {
        wrappedStream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return wrappedStream.markSupported();
    }

    @Override
    public void reset() throws IOException {
        wrappedStream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return wrappedStream.skip(byteCount);
    }
}
