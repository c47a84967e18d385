/*
 * Keeps bitmaps in an access-ordered map and evicts the least recently used ones once their total
 * byte size goes over a fixed limit. Each lookup, put and removal runs under the instance lock and
 * adjusts size with every map change, so size tracks the summed byte counts of the stored bitmaps.
 * After each put, trimToSize removes entries from the eldest end until the total fits.
 */
package app.cache;

import android.graphics.Bitmap;

import app.bitmapcache.BitmapCache;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruBitmapCache implements BitmapCache {

    private final LinkedHashMap<String, Bitmap> map;
    private final int maxSize;
    private int size;

    public LruBitmapCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        // Passing true as the access-order flag makes get and put move a key to the end, so
        // iteration starts at the least recently used entry.
        this.map = new LinkedHashMap<>(0, 0.75f, true);
    }

    private void trimToSize(int maxSize) {
        while (true) {
            String key;
            Bitmap value;
            synchronized (this) {
                // A negative total, or a nonzero total with no entries left, means size no longer
                // matches the map, so this throws instead of looping on.
                if (size < 0 || (map.isEmpty() && size != 0)) {
                    throw new IllegalStateException(getClass().getName()
                            + ".sizeOf() is reporting inconsistent results!");
                }

                if (size <= maxSize || map.isEmpty()) {
                    break;
                }

                // The first entry in access order is the least recently used. For example, with a
                // 1000-byte limit and entries of 600 and then 500 bytes, the older 600-byte entry
                // is evicted and 500 remain.
                Map.Entry<String, Bitmap> toEvict = map.entrySet().iterator().next();

                if(toEvict != null) {
                    key = toEvict.getKey();
                    value = toEvict.getValue();
                    map.remove(key);
                    size -= sizeOf(key, value);
                }else {
                    break;
                }
            }
        }
    }

    @Override
    public final Bitmap getBitmap(String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        synchronized (this) {
            return map.get(key);
        }
    }

    @Override
    public Collection<String> getKeys() {
        synchronized (this) {
            return new HashSet<>(map.keySet());
        }
    }

    @Override
    public final boolean putBitmap(String key, Bitmap value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }

        synchronized (this) {
            // A replaced value's bytes are subtracted after the new ones are added, so overwriting
            // a key changes the total only by the difference.
            size += sizeOf(key, value);
            Bitmap previous = map.put(key, value);
            if (previous != null) {
                size -= sizeOf(key, previous);
            }
        }

        trimToSize(maxSize);
        return true;
    }

    @Override
    public final Bitmap remove(String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        synchronized (this) {
            Bitmap previous = map.remove(key);
            if (previous != null) {
                size -= sizeOf(key, previous);
            }
            return previous;
        }
    }

    @Override
    public final synchronized String toString() {
        return String.format("LruCache[maxSize=%d]", maxSize);
    }

    /**
     * Counts row stride times height, so 400 rows of 1600 bytes count as 640000.
     */
    private int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
