/*
 * Wraps a non-null byte array as a Glide resource that returns the same array on every get,
 * reports the array length as its size and releases nothing on recycle.
 */
package app.bytes;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class BytesResource implements Resource<byte[]> {

    private final byte[] data;

    public BytesResource(byte[] data) {
        // Rejecting null here means get and getSize can use the field without their own checks.
        this.data = Preconditions.checkNotNull(data);
    }

    @NonNull
    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public void recycle() {
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }
}
