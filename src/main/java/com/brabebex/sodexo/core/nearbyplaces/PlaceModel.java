/*
 * Place record used by the nearby, filter and favorites list wrappers. Gson fills its twenty-four
 * string fields from the JSON keys in @SerializedName, and Android's Parcelable mechanism copies
 * the object between components. writeToParcel and the Parcel constructor move the same fields in
 * one fixed order, and CREATOR is how the platform rebuilds instances from a Parcel. Apart from
 * getDISTANCE, which formats the stored distance for display, the getters return the server
 * strings unchanged.
 */
package com.brabebex.sodexo.core.nearbyplaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceModel implements Parcelable {

    @SerializedName("BRAND_NAME")
    @Expose
    private String BRANDNAME;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("ADDRESS")
    @Expose
    private String ADDRESS;
    @SerializedName("GEO_X")
    @Expose
    private String GEOX;
    @SerializedName("GEO_Y")
    @Expose
    private String GEOY;
    @SerializedName("CITY_ID")
    @Expose
    private String CITYID;
    @SerializedName("BRANCH_ID")
    @Expose
    private String BRANCH_ID;
    @SerializedName("SCORE")
    @Expose
    private String SCORE;
    /**
     * Stored exactly as the server sent it. Only getDISTANCE shortens it, and the parcel carries
     * the unshortened text, so formatting never compounds across a round trip.
     */
    @SerializedName("DISTANCE")
    @Expose
    private String DISTANCE;
    @SerializedName("SERVICE_CONTROL")
    @Expose
    private String SERVICE_CONTROL;
    @SerializedName("LOYALITY_RATE")
    @Expose
    private String LOYALITY_RATE;
    @SerializedName("CATEGORY_ID")
    @Expose
    private String CATEGORY_ID;
    @SerializedName("CAMPAIGN_ID")
    @Expose
    private String CAMPAIGN_ID;
    @SerializedName("BEGIN_DATE")
    @Expose
    private String BEGIN_DATE;
    @SerializedName("END_DATE")
    @Expose
    private String END_DATE;
    /**
     * Unlike the fields around it, this one reads the camel-case key "passType"; the annotation,
     * not the field name, must match the response.
     */
    @SerializedName("passType")
    @Expose
    private String PASS_TYPE;
    @SerializedName("MPAYMENT")
    @Expose
    private String MPAYMENT;
    @SerializedName("CONTACTLESS")
    @Expose
    private String CONTACTLESS;
    @SerializedName("F_ONLY_MPAYMENT")
    @Expose
    private String F_ONLY_MPAYMENT;
    @SerializedName("SHORT_NAME")
    @Expose
    private String SHORT_NAME;
    @SerializedName("CHANNEL_INFO")
    @Expose
    private String CHANNEL_INFO;
    @SerializedName("USER_CODE")
    @Expose
    private String USER_CODE;
    @SerializedName("MOBILE_OTP")
    @Expose
    private String MOBILE_OTP;
    @SerializedName("F_TRACEITUP")
    @Expose
    private String F_TRACEITUP;

    /**
     * Declared explicitly because the Parcel constructor below removes Java's implicit default
     * constructor; Gson and other callers can build an empty instance through this one.
     */
    public PlaceModel() {
    }

    /**
     * Keeps the first four characters and appends " km", which truncates rather than rounds:
     * "1.23456" gives "1.23 km", "1.239" gives "1.23 km" and "12.345" gives "12.3 km". A value
     * shorter than four characters makes substring throw, and the catch then appends the unit to
     * the whole string, so "0.5" gives "0.5 km". A null distance also falls into the catch and
     * yields "null km" through string concatenation.
     */
    public String getDISTANCE() {
        try {
            return DISTANCE.substring(0, 4) + " km";
        } catch (Exception e) {
            return DISTANCE + " km";
        }
    }

    /**
     * Writes every field as a string in a fixed order that the Parcel constructor reads back one
     * for one; the flags argument is not used. Adding, removing or moving a field here without the
     * same change in the constructor shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BRANDNAME);
        dest.writeString(picture);
        dest.writeString(ADDRESS);
        dest.writeString(GEOX);
        dest.writeString(GEOY);
        dest.writeString(CITYID);
        dest.writeString(BRANCH_ID);
        dest.writeString(SCORE);
        dest.writeString(DISTANCE);
        dest.writeString(SERVICE_CONTROL);
        dest.writeString(LOYALITY_RATE);
        dest.writeString(CATEGORY_ID);
        dest.writeString(CAMPAIGN_ID);
        dest.writeString(BEGIN_DATE);
        dest.writeString(END_DATE);
        dest.writeString(PASS_TYPE);
        dest.writeString(MPAYMENT);
        dest.writeString(CONTACTLESS);
        dest.writeString(F_ONLY_MPAYMENT);
        dest.writeString(SHORT_NAME);
        dest.writeString(CHANNEL_INFO);
        dest.writeString(USER_CODE);
        dest.writeString(MOBILE_OTP);
        dest.writeString(F_TRACEITUP);

    }

    /**
     * Rebuilds the object by reading strings in exactly the writeToParcel order. The Parcel holds
     * no field names, so position alone decides which field gets each value, and a null written
     * there comes back as null.
     */
    public PlaceModel(Parcel parcel) {

        BRANDNAME = parcel.readString();
        picture = parcel.readString();
        ADDRESS = parcel.readString();
        GEOX = parcel.readString();
        GEOY = parcel.readString();
        CITYID = parcel.readString();
        BRANCH_ID = parcel.readString();
        SCORE = parcel.readString();
        DISTANCE = parcel.readString();
        SERVICE_CONTROL = parcel.readString();
        LOYALITY_RATE = parcel.readString();
        CATEGORY_ID = parcel.readString();
        CAMPAIGN_ID = parcel.readString();
        BEGIN_DATE = parcel.readString();
        END_DATE = parcel.readString();
        PASS_TYPE = parcel.readString();
        MPAYMENT = parcel.readString();
        CONTACTLESS = parcel.readString();
        F_ONLY_MPAYMENT = parcel.readString();
        SHORT_NAME = parcel.readString();
        CHANNEL_INFO = parcel.readString();
        USER_CODE = parcel.readString();
        MOBILE_OTP = parcel.readString();
        F_TRACEITUP = parcel.readString();

    }

    /**
     * Android requires this to unparcel PlaceModel. createFromParcel hands the source to the
     * Parcel constructor, and newArray returns a typed array of the requested size with every slot
     * null.
     */
    public static final Parcelable.Creator<PlaceModel> CREATOR = new Parcelable.Creator<PlaceModel>() {

        @Override
        public PlaceModel createFromParcel(final Parcel source) {
            return new PlaceModel(source);
        }

        @Override
        public PlaceModel[] newArray(final int size) {
            return new PlaceModel[size];
        }

    };

    /**
     * Returns 0 because the object holds no file descriptors; every field is a plain string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getBEGIN_DATE() {
        return BEGIN_DATE;
    }

    public String getBRANCH_ID() {
        return BRANCH_ID;
    }

    public String getBRANDNAME() {
        return BRANDNAME;
    }

    public String getCAMPAIGN_ID() {
        return CAMPAIGN_ID;
    }

    public String getCATEGORY_ID() {
        return CATEGORY_ID;
    }

    public String getCHANNEL_INFO() {
        return CHANNEL_INFO;
    }

    public String getCITYID() {
        return CITYID;
    }

    public String getCONTACTLESS() {
        return CONTACTLESS;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public String getF_ONLY_MPAYMENT() {
        return F_ONLY_MPAYMENT;
    }

    public String getF_TRACEITUP() {
        return F_TRACEITUP;
    }

    /**
     * GEOX and GEOY arrive as strings, so parsing them into numbers, for example for a map, is
     * left to the caller.
     */
    public String getGEOX() {
        return GEOX;
    }

    public String getGEOY() {
        return GEOY;
    }

    public String getLOYALITY_RATE() {
        return LOYALITY_RATE;
    }

    public String getMOBILE_OTP() {
        return MOBILE_OTP;
    }

    public String getMPAYMENT() {
        return MPAYMENT;
    }

    public String getPASS_TYPE() {
        return PASS_TYPE;
    }

    public String getPicture() {
        return picture;
    }

    public String getSCORE() {
        return SCORE;
    }

    public String getSERVICE_CONTROL() {
        return SERVICE_CONTROL;
    }

    public String getSHORT_NAME() {
        return SHORT_NAME;
    }

    public String getUSER_CODE() {
        return USER_CODE;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public void setBEGIN_DATE(String BEGIN_DATE) {
        this.BEGIN_DATE = BEGIN_DATE;
    }

    public void setBRANCH_ID(String BRANCH_ID) {
        this.BRANCH_ID = BRANCH_ID;
    }

    public void setBRANDNAME(String BRANDNAME) {
        this.BRANDNAME = BRANDNAME;
    }

    public void setCAMPAIGN_ID(String CAMPAIGN_ID) {
        this.CAMPAIGN_ID = CAMPAIGN_ID;
    }

    public void setCHANNEL_INFO(String CHANNEL_INFO) {
        this.CHANNEL_INFO = CHANNEL_INFO;
    }

    public void setCITYID(String CITYID) {
        this.CITYID = CITYID;
    }

    public void setCONTACTLESS(String CONTACTLESS) {
        this.CONTACTLESS = CONTACTLESS;
    }

    /**
     * Stores the raw distance; formatting happens only when it is read through getDISTANCE.
     */
    public void setDISTANCE(String DISTANCE) {
        this.DISTANCE = DISTANCE;
    }

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
    }

    public void setF_ONLY_MPAYMENT(String f_ONLY_MPAYMENT) {
        F_ONLY_MPAYMENT = f_ONLY_MPAYMENT;
    }

    public void setF_TRACEITUP(String f_TRACEITUP) {
        F_TRACEITUP = f_TRACEITUP;
    }

    public void setGEOX(String GEOX) {
        this.GEOX = GEOX;
    }

    public void setGEOY(String GEOY) {
        this.GEOY = GEOY;
    }

    public void setMOBILE_OTP(String MOBILE_OTP) {
        this.MOBILE_OTP = MOBILE_OTP;
    }

    public void setMPAYMENT(String MPAYMENT) {
        this.MPAYMENT = MPAYMENT;
    }

    public void setPASS_TYPE(String PASS_TYPE) {
        this.PASS_TYPE = PASS_TYPE;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setSCORE(String SCORE) {
        this.SCORE = SCORE;
    }

    public void setSERVICE_CONTROL(String SERVICE_CONTROL) {
        this.SERVICE_CONTROL = SERVICE_CONTROL;
    }

    public void setSHORT_NAME(String SHORT_NAME) {
        this.SHORT_NAME = SHORT_NAME;
    }

    public void setUSER_CODE(String USER_CODE) {
        this.USER_CODE = USER_CODE;
    }
}
