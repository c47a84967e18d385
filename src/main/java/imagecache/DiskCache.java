/*
 * File-backed image store keyed by string: it looks up a key's file and saves bitmaps or copied
 * streams under a key.
 */
package imagecache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface DiskCache {
    File getFile(String key);

    boolean saveBitmap(String key, Bitmap bitmap) throws IOException;

    boolean saveStream(String key, InputStream inputStream, IoUtils.CopyListener listener) throws IOException;
}
