/*
 * Carries one campaign between two forms. Gson fills the eleven string fields from the JSON keys
 * named in their SerializedName annotations. Android's Parcel copies those same eleven fields in a
 * fixed order, so a campaign can be passed between screens. The read state lives beside them as a
 * plain int that only this device changes. Besides the parcel constructor and writeToParcel, the
 * class offers getters, a setter for the read state and one setter for TYPE.
 */
package com.brabebex.sodexo.core.campaign;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Item of the "data" list in CampaignWrapper, a Cardo Club campaign. isRead is kept on the device
 * (1 seen in the list, 2 opened) and is not carried in the Parcel.
 */
public class Campaign implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild campaigns from a Parcel; newArray only
     * allocates, so every slot of the returned array is null.
     */
    public static final Creator<Campaign> CREATOR = new Creator<Campaign>() {
        @Override
        public Campaign createFromParcel(Parcel source) {
            return new Campaign(source);
        }

        @Override
        public Campaign[] newArray(int size) {
            return new Campaign[size];
        }
    };

    /**
     * Starts at 0, meaning not seen yet. A campaign rebuilt from a Parcel is back at 0, because
     * the parcel constructor never reads this field.
     */
    int isRead = 0;

    @SerializedName("ID")
    @Expose
    private String ID;
    @SerializedName("TITLE")
    @Expose
    private String TITLE;
    @SerializedName("DESCRIPTION")
    @Expose
    private String DESCRIPTION;
    @SerializedName("SHORTDESCRIPTION")
    @Expose
    private String SHORTDESCRIPTION;
    @SerializedName("SUB_TEXT")
    @Expose
    private String SUB_TEXT;
    @SerializedName("PIC1")
    @Expose
    private String PIC1;
    @SerializedName("PIC2")
    @Expose
    private String PIC2;
    @SerializedName("URL")
    @Expose
    private String URL;
    @SerializedName("TYPE")
    @Expose
    private String TYPE;
    @SerializedName("CODE")
    @Expose
    private String CODE;
    @SerializedName("SOCIALMEDIATEXT")
    @Expose
    private String SOCIALMEDIATEXT;

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Moving, adding or dropping
     * a field on only one side shifts every later value into the wrong field, with no error
     * raised.
     */
    protected Campaign(Parcel in) {
        ID = in.readString();
        TITLE = in.readString();
        DESCRIPTION = in.readString();
        SHORTDESCRIPTION = in.readString();
        SUB_TEXT = in.readString();
        PIC1 = in.readString();
        PIC2 = in.readString();
        URL = in.readString();
        TYPE = in.readString();
        CODE = in.readString();
        SOCIALMEDIATEXT = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(TITLE);
        dest.writeString(DESCRIPTION);
        dest.writeString(SHORTDESCRIPTION);
        dest.writeString(SUB_TEXT);
        dest.writeString(PIC1);
        dest.writeString(PIC2);
        dest.writeString(URL);
        dest.writeString(TYPE);
        dest.writeString(CODE);
        dest.writeString(SOCIALMEDIATEXT);
    }

    /**
     * 0 because the Parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the int state rather than a boolean: 0 by default, or the steps 1 and 2 set through
     * setRead.
     */
    public int isRead() {
        return isRead;
    }

    public void setRead(int read) {
        isRead = read;
    }

    public String getID() {
        return ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public String getSHORTDESCRIPTION() {
        return SHORTDESCRIPTION;
    }

    public String getSUB_TEXT() {
        return SUB_TEXT;
    }

    public String getPIC1() {
        return PIC1;
    }

    public String getPIC2() {
        return PIC2;
    }

    public String getURL() {
        return URL;
    }

    public String getTYPE() {
        return TYPE;
    }

    /**
     * TYPE is the only parsed field with a setter, so a screen can rewrite it after parsing;
     * writeToParcel then carries the rewritten value onward.
     */
    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getCODE() {
        return CODE;
    }

    public String getSOCIALMEDIATEXT() {
        return SOCIALMEDIATEXT;
    }
}
