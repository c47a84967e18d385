/*
 * Checks three image-loading helpers: ImageSize's rotation swap and integer scaling,
 * FlushedInputStream's progress over a stream whose own skip stalls, and ViewScaleType's mapping
 * from ImageView scale types.
 */
package app.image.loader;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderAssistTest {

    @Test
    public void sizesTurnWithTheRotationAndScaleDown() {
        // A 90° rotation swaps width and height to 50x100, while 180° keeps 100x50.
        assertEquals("50x100", new ImageSize(100, 50, 90).toString());
        assertEquals("100x50", new ImageSize(100, 50, 180).toString());
        // Both scale(0.5f) and divide(2) truncate: 101 becomes 50 and 51 becomes 25.
        assertEquals("50x25", new ImageSize(101, 51).scale(0.5f).toString());
        assertEquals("50x25", new ImageSize(101, 51).divide(2).toString());
    }

    @Test
    public void flushedStreamSkipsPastAStallingSkipUntilTheEnd() throws IOException {
        // The wrapped stream's skip always returns 0, so any bytes skipped must come from
        // FlushedInputStream reading them instead.
        FlushedInputStream in = new FlushedInputStream(new ByteArrayInputStream(new byte[]{1, 2, 3, 4, 5}) {
            @Override
            public synchronized long skip(long n) {
                return 0;
            }
        });
        // Skipping 3 passes bytes 1, 2 and 3 and leaves 4 as the next read; after that only byte 5
        // remains, so a skip of 10 returns 1.
        assertEquals(3, in.skip(3));
        assertEquals(4, in.read());
        assertEquals(1, in.skip(10));
    }

    @Test
    public void fittingScaleTypesMapToFitInsideAndTheRestToCrop() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        assertEquals(ViewScaleType.FIT_INSIDE, ViewScaleType.fromImageView(view));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        assertEquals(ViewScaleType.CROP, ViewScaleType.fromImageView(view));
    }
}
