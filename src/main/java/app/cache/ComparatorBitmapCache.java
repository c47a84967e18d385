/*
 * Wraps another bitmap cache so that storing a bitmap first removes one existing entry whose key
 * the supplied comparator ranks equal to the new key, and then stores the bitmap under the new
 * key; lookups, key listing and removal go straight to the wrapped cache.
 */
package app.cache;

import android.graphics.Bitmap;

import app.bitmapcache.BitmapCache;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

public class ComparatorBitmapCache implements BitmapCache {

    private final BitmapCache delegate;
    private final Comparator<String> keyComparator;

    public ComparatorBitmapCache(BitmapCache bitmapCache, Comparator<String> keyComparator) {
        this.delegate = bitmapCache;
        this.keyComparator = keyComparator;
    }

    @Override
    public boolean putBitmap(String key, Bitmap bitmap) {
        // Drop the first existing entry whose key the comparator treats as equal
        synchronized (delegate) {
            String previousKey = null;
            Iterator<String> iterator = delegate.getKeys().iterator();
            while (iterator.hasNext()) {
                String previousSearchKey = iterator.next();
                // Only the first match is removed, and the order of getKeys decides which one that
                // is. For example, with a case-insensitive comparator, putting "Logo" while "logo"
                // is stored removes "logo".
                if (keyComparator.compare(key, previousSearchKey) == 0) {
                    previousKey = previousSearchKey;
                    break;
                }
            }
            if (previousKey != null) {
                delegate.remove(previousKey);
            }
        }

        return delegate.putBitmap(key, bitmap);
    }

    @Override
    public Bitmap getBitmap(String s) {
        return delegate.getBitmap(s);
    }

    @Override
    public Collection<String> getKeys() {
        return delegate.getKeys();
    }

    @Override
    public Bitmap remove(String s) {
        return delegate.remove(s);
    }
}
