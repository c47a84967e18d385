/*
 * Stand-in for MultipleImageSelect's picked image (com.darsh.multipleimageselect, which no registry
 * here serves; the app uses a variant that can also carry a camera bitmap).
 */
package com.darsh.multipleimageselect.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {
    public long id;
    public String name;
    public String path;
    public boolean isSelected;
    public Bitmap bitmap;

    public Image(long id, String name, String path, boolean isSelected, Bitmap bitmap) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeParcelable(bitmap, flags);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in.readLong(), in.readString(), in.readString(), in.readByte() == 1, in.readParcelable(Bitmap.class.getClassLoader()));
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
