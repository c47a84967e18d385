/*
 * Interface for storing, fetching, removing and listing cached Bitmap images by string key.
 */
package app.bitmapcache;

import android.graphics.Bitmap;

import java.util.Collection;

public interface BitmapCache {
    Bitmap getBitmap(String key);

    boolean putBitmap(String key, Bitmap bitmap);

    Bitmap remove(String key);

    Collection<String> getKeys();
}
