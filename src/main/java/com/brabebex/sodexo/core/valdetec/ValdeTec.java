/*
 * Each instance is one item from a JSON list, filled by Gson and passed between Android components
 * as a Parcelable. Parcel order is the contract: writeToParcel writes itemId, title, description,
 * picture, link, myOrder, picture2 and SOCIALMEDIATEXT, and ValdeTec(Parcel) reads them back in
 * that same order. The description is stored as received and only run through
 * CommonUtils.decodeBase64 when getDESCRIPTION is called.
 */
package com.brabebex.sodexo.core.valdetec;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.helper.CommonUtils;

/**
 * Item of the "data" list in ValdeTecWrapper. Gson fills the fields by their SerializedName keys,
 * and the Parcel carries only the eight string fields.
 */
public class ValdeTec implements Parcelable {

    public static final Creator<ValdeTec> CREATOR = new Creator<ValdeTec>() {

        // * Static final field named CREATOR of type Parcelable.Creator<T>

        @Override
        public ValdeTec createFromParcel(Parcel source) {
            return new ValdeTec(source);
        }

        @Override
        public ValdeTec[] newArray(int size) {
            return new ValdeTec[size];
        }
    };

    /**
     * This field has no SerializedName or Expose annotation and is not written to the Parcel. It
     * is therefore 0 on every instance built by ValdeTec(Parcel) until setRead is called.
     */
    int isRead = 0;

    public int isRead() {
        return isRead;
    }

    public void setRead(int read) {
        isRead = read;
    }

    @SerializedName("ID")
    @Expose
    private String itemId;
    @SerializedName("TITLE")
    @Expose
    private String title;
    @SerializedName("DESCRIPTION")
    @Expose
    private String description;
    @SerializedName("PIC")
    @Expose
    private String picture;
    @SerializedName("LINK")
    @Expose
    private String link;
    @SerializedName("MYORDER")
    @Expose
    private String myOrder;
    @SerializedName("PIC2")
    @Expose
    private String picture2;
    @SerializedName("SOCIALMEDIATEXT")
    @Expose
    private String SOCIALMEDIATEXT;


    /**
     * Reads the eight strings in exactly the order writeToParcel wrote them. Adding, removing or
     * reordering a field on one side only shifts every later value into the wrong field.
     */
    public ValdeTec(Parcel source) {
        this.itemId = source.readString();
        this.title = source.readString();
        this.description = source.readString();
        this.picture = source.readString();
        this.link = source.readString();
        this.myOrder = source.readString();
        this.picture2 = source.readString();
        this.SOCIALMEDIATEXT = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. Each field is written as a possibly-null string, and
     * Parcel.writeString keeps null distinct, so readString on the other side returns null again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.picture);
        dest.writeString(this.link);
        dest.writeString(this.myOrder);
        dest.writeString(this.picture2);
        dest.writeString(this.SOCIALMEDIATEXT);
    }

    /**
     * Decodes the stored description on every call instead of caching it. Any exception from
     * CommonUtils.decodeBase64 is swallowed and the initial value is returned, so a failed decode
     * looks the same to callers as an empty result.
     */
    public String getDESCRIPTION() {
        String baza64decode = "";
        try {
            baza64decode = CommonUtils.decodeBase64(description);
        } catch (Exception ignored) {

        }
        return baza64decode;
    }

    public String getID() {
        return itemId;
    }

    public String getLINK() {
        return link;
    }

    public String getMYORDER() {
        return myOrder;
    }

    public String getPIC() {
        return picture;
    }

    public String getPIC2() {
        return picture2;
    }

    public String getSOCIALMEDIATEXT() {
        return SOCIALMEDIATEXT;
    }

    public String getTITLE() {
        return title;
    }

    /**
     * Stores the value exactly as given, so getDESCRIPTION will try to decode whatever is passed
     * here.
     */
    public void setDESCRIPTION(String description) {
        this.description = description;
    }

    public void setID(String itemId) {
        this.itemId = itemId;
    }

    public void setLINK(String link) {
        this.link = link;
    }

    public void setMYORDER(String myOrder) {
        this.myOrder = myOrder;
    }

    public void setPIC(String picture) {
        this.picture = picture;
    }

    public void setPIC2(String picture2) {
        this.picture2 = picture2;
    }

    public void setSOCIALMEDIATEXT(String SOCIALMEDIATEXT) {
        this.SOCIALMEDIATEXT = SOCIALMEDIATEXT;
    }

    public void setTITLE(String title) {
        this.title = title;
    }
}
