/*
 * Checks LruBitmapCache's byte-bounded least-recently-used eviction and ComparatorBitmapCache's
 * replacement of keys that compare equal. Every entry is a same-sized bitmap, so the byte limit
 * works out as a count of entries.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    /**
     * Each call makes a new 10×10 ARGB_8888 bitmap, so every entry in these tests weighs the same
     * number of bytes.
     */
    private static Bitmap bitmap() {
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void evictsTheLeastRecentlyUsedOnceTheBytesRunOver() {
        // One bitmap's bytes are its row bytes times its 10 rows, so a limit of twice that holds
        // exactly two entries.
        int oneBitmap = bitmap().getRowBytes() * 10;
        LruBitmapCache cache = new LruBitmapCache(2 * oneBitmap);
        cache.putBitmap("a", bitmap());
        cache.putBitmap("b", bitmap());
        // Reading a makes it more recent than b, so adding c must evict b and keep a.
        cache.getBitmap("a");
        cache.putBitmap("c", bitmap());
        assertNull(cache.getBitmap("b"));
        assertNotNull(cache.getBitmap("a"));
        assertNotNull(cache.getBitmap("c"));

        // Putting c again replaces it without adding an entry, removing a frees room, and d takes
        // it, so the test expects two keys.
        cache.putBitmap("c", bitmap());
        cache.remove("a");
        cache.putBitmap("d", bitmap());
        assertEquals(2, cache.getKeys().size());
    }

    @Test
    public void comparatorCacheReplacesAnEqualKey() {
        ComparatorBitmapCache cache = new ComparatorBitmapCache(new LruBitmapCache(1 << 20),
                String.CASE_INSENSITIVE_ORDER);
        cache.putBitmap("http://host/IMG.png", bitmap());
        Bitmap second = bitmap();
        // The two keys differ only in case, so under CASE_INSENSITIVE_ORDER the second put
        // replaces both the first entry and its key.
        cache.putBitmap("http://host/img.png", second);
        assertEquals(Collections.singleton("http://host/img.png"), cache.getKeys());
        assertEquals(second, cache.getBitmap("http://host/img.png"));
    }
}
