/*
 * Describes one card as the server sends it. Gson fills sixteen string fields from upper-case JSON
 * keys, and the class is Parcelable so instances can pass between Android components. The Parcel
 * carries twelve of them, written by writeToParcel and read back by CardModel(Parcel) in the same
 * order. EXCHANGEINFO, EXPIRATION_DATE, IS_CHEQUE and MPSHOW are left out of both, so they are
 * null on any copy rebuilt from a Parcel. Flags such as IS_VIRTUAL and IS_CHEQUE stay raw strings,
 * not booleans.
 */
package com.brabebex.sodexo.core.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardModel implements Parcelable {

    /**
     * Android looks up this public static field by name to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<CardModel> CREATOR = new Creator<CardModel>() {
        @Override
        public CardModel createFromParcel(Parcel in) {
            return new CardModel(in);
        }

        @Override
        public CardModel[] newArray(int size) {
            return new CardModel[size];
        }
    };
    /**
     * Field names drop or move underscores relative to their keys: SERVICE_ID becomes SERVICEID
     * and BUTTONNAME becomes BUTTON_NAME. Renaming a field leaves the Gson mapping intact, while
     * editing a SerializedName value changes which key is read.
     */
    @SerializedName("SERVICE_ID")
    @Expose
    private String SERVICEID;
    @SerializedName("CARD_NO")
    @Expose
    private String CARDNO;
    @SerializedName("MP_REGISTER")
    @Expose
    private String MPREGISTER;
    @SerializedName("INFORMATION_MSG")
    @Expose
    private String INFORMATIONMSG;
    /**
     * The key F_VIRTUAL_CARD lands in IS_VIRTUAL, whose name shares nothing with it, so trace this
     * value by its key rather than its field name.
     */
    @SerializedName("F_VIRTUAL_CARD")
    @Expose
    private String IS_VIRTUAL;
    @SerializedName("BUTTONNAME")
    @Expose
    private String BUTTON_NAME;
    @SerializedName("IMAGENAME")
    @Expose
    private String IMAGE_NAME;
    @SerializedName("EXCHANGEBALANCE")
    @Expose
    private String EXCHANGE_BALANCE;
    @SerializedName("INFOTEXT")
    @Expose
    private String INFO_TEXT;
    @SerializedName("INFOTEXT2")
    @Expose
    private String INFO_TEXT2;
    @SerializedName("INFOTEXT3")
    @Expose
    private String INFO_TEXT3;
    @SerializedName("CATEGORYNAME")
    @Expose
    private String CATEGORY_NAME;
    /**
     * This field and the three below it are filled by Gson but are neither written to nor read
     * from the Parcel.
     */
    @SerializedName("EXCHANGEINFO")
    @Expose
    private String EXCHANGEINFO;

    @SerializedName("EXPIRATION_DATE")
    @Expose
    private String EXPIRATION_DATE;

    @SerializedName("ISCHEQUE")
    @Expose
    private String IS_CHEQUE;


    @SerializedName("MP_SHOW")
    @Expose
    private String MPSHOW;

    /**
     * Empty constructor for building an instance and filling it through setters; every field
     * starts null.
     */
    public CardModel() {

    }

    /**
     * Write order here must stay identical to the read order in CardModel(Parcel). A Parcel is a
     * flat sequence, so any mismatch shifts each later value into the wrong field. The flags
     * argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SERVICEID);
        dest.writeString(CARDNO);
        dest.writeString(MPREGISTER);
        dest.writeString(INFORMATIONMSG);
        dest.writeString(IS_VIRTUAL);
        dest.writeString(BUTTON_NAME);
        dest.writeString(IMAGE_NAME);
        dest.writeString(EXCHANGE_BALANCE);
        dest.writeString(INFO_TEXT);
        dest.writeString(INFO_TEXT2);
        dest.writeString(INFO_TEXT3);
        dest.writeString(CATEGORY_NAME);


    }

    /**
     * Reads the twelve strings back in writeToParcel's order. Fields that are not in the Parcel
     * keep their default null.
     */
    public CardModel(Parcel in) {
        SERVICEID = in.readString();
        CARDNO = in.readString();
        MPREGISTER = in.readString();
        INFORMATIONMSG = in.readString();
        IS_VIRTUAL = in.readString();
        BUTTON_NAME = in.readString();
        IMAGE_NAME = in.readString();
        EXCHANGE_BALANCE = in.readString();
        INFO_TEXT = in.readString();
        INFO_TEXT2 = in.readString();
        INFO_TEXT3 = in.readString();
        CATEGORY_NAME = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBUTTON_NAME() {
        return BUTTON_NAME;
    }

    public void setBUTTON_NAME(String BUTTON_NAME) {
        this.BUTTON_NAME = BUTTON_NAME;
    }

    public String getCARDNO() {
        return CARDNO;
    }

    public void setCARDNO(String CARDNO) {
        this.CARDNO = CARDNO;
    }

    public String getCATEGORY_NAME() {
        return CATEGORY_NAME;
    }

    public void setCATEGORY_NAME(String CATEGORY_NAME) {
        this.CATEGORY_NAME = CATEGORY_NAME;
    }

    public String getEXCHANGEINFO() {
        return EXCHANGEINFO;
    }

    public void setEXCHANGEINFO(String EXCHANGEINFO) {
        this.EXCHANGEINFO = EXCHANGEINFO;
    }

    public String getEXCHANGE_BALANCE() {
        return EXCHANGE_BALANCE;
    }

    public void setEXCHANGE_BALANCE(String EXCHANGE_BALANCE) {
        this.EXCHANGE_BALANCE = EXCHANGE_BALANCE;
    }

    public String getEXPIRATION_DATE() {
        return EXPIRATION_DATE;
    }

    public void setEXPIRATION_DATE(String EXPIRATION_DATE) {
        this.EXPIRATION_DATE = EXPIRATION_DATE;
    }

    public String getIMAGE_NAME() {
        return IMAGE_NAME;
    }

    public void setIMAGE_NAME(String IMAGE_NAME) {
        this.IMAGE_NAME = IMAGE_NAME;
    }

    public String getINFORMATIONMSG() {
        return INFORMATIONMSG;
    }

    public void setINFORMATIONMSG(String INFORMATIONMSG) {
        this.INFORMATIONMSG = INFORMATIONMSG;
    }

    public String getINFO_TEXT3() {
        return INFO_TEXT3;
    }

    public void setINFO_TEXT3(String INFO_TEXT3) {
        this.INFO_TEXT3 = INFO_TEXT3;
    }

    public String getINFO_TEXT() {
        return INFO_TEXT;
    }

    public void setINFO_TEXT(String INFO_TEXT) {
        this.INFO_TEXT = INFO_TEXT;
    }

    public String getINFO_TEXT2() {
        return INFO_TEXT2;
    }

    public void setINFO_TEXT2(String INFO_TEXT2) {
        this.INFO_TEXT2 = INFO_TEXT2;
    }

    public String getIS_CHEQUE() {
        return IS_CHEQUE;
    }

    public void setIS_CHEQUE(String IS_CHEQUE) {
        this.IS_CHEQUE = IS_CHEQUE;
    }



    public String getIS_VIRTUAL() {
        return IS_VIRTUAL;
    }

    public void setIS_VIRTUAL(String IS_VIRTUAL) {
        this.IS_VIRTUAL = IS_VIRTUAL;
    }


    public String getMPREGISTER() {
        return MPREGISTER;
    }

    public void setMPREGISTER(String MPREGISTER) {
        this.MPREGISTER = MPREGISTER;
    }

    public String getMPSHOW() {
        return MPSHOW;
    }

    public void setMPSHOW(String MPSHOW) {
        this.MPSHOW = MPSHOW;
    }

    public String getSERVICEID() {
        return SERVICEID;
    }

    public void setSERVICEID(String SERVICEID) {
        this.SERVICEID = SERVICEID;
    }

}
