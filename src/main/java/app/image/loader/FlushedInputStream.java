/*
 * Input stream wrapper whose skip keeps going when the wrapped stream skips zero bytes, until the
 * full count is skipped or the stream ends.
 */
package app.image.loader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FlushedInputStream extends FilterInputStream {

   /**
    * For example, with n = 10 and in.skip returning 0 then 9, one byte is read and then 9 are
    * skipped, for a total of 10.
    */
   @Override
    public long skip(long n) throws IOException {
        long totalBytesSkipped = 0L;
        while (totalBytesSkipped < n) {
            long bytesSkipped = in.skip(n - totalBytesSkipped);

            // The wrapped stream skipped nothing: read one byte to tell a stall from end of stream
            if (bytesSkipped == 0L) {
                int b = read();
                if (b < 0) {
                    break;
                } else {
                    bytesSkipped = 1;
                }

            }

            totalBytesSkipped += bytesSkipped;
        }

        return totalBytesSkipped;
    }

   public FlushedInputStream(InputStream inputStream) {
        super(inputStream);
    }
}
