/*
 * Holds a user profile that Gson fills from the JSON keys named in @SerializedName, and that
 * Android can carry between components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, and the card list travels as a single JSON string.
 * sendWiaPushTag reads the getters, builds a map of profile and card values, and hands it to the
 * push library for the given Activity.
 */
package com.brabebex.sodexo.core.login;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.garvaren.wiapush.WIAPush;
import com.brabebex.sodexo.helper.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileModel implements Parcelable {
    @Expose
    @SerializedName("CONTACT_ID")
    private String CONTACTID;

    @Expose
    @SerializedName("NAME")
    private String NAME;

    @Expose
    @SerializedName("SURNAME")
    private String SURNAME;

    @Expose
    @SerializedName("E_MAIL")
    private String EMAIL;

    @Expose
    @SerializedName("picture")
    private String picture = "";

    private String tempPic;

    @Expose
    @SerializedName("BIRTH_DAY")
    private String BIRTH_DAY;

    @Expose
    @SerializedName("IDENTITY_NO")
    private String IDENTITYNO;

    @Expose
    @SerializedName("GSM_PHONE")
    private String GSMPHONE;

    @Expose
    @SerializedName("BIRTH_YEAR")
    private String BIRTH_YEAR;

    @Expose
    @SerializedName("LASTLOGINDATE")
    private String LASTLOGINDATE;

    @Expose
    @SerializedName("LASTLOGINFAILDATE")
    private String LASTLOGINFAILDATE;

    @Expose
    @SerializedName("PASSWORD_RESET")
    private String PASSWORD_RESET;

    @Expose
    @SerializedName("LOYALTYSTATUS")
    private String LOYALTYSTATUS;

    /**
     * After a Parcel round trip this is whatever Gson decodes from the stored JSON. That is null
     * when CARD was null at write time, because toJson(null) writes "null".
     */
    @Expose
    @SerializedName("CARD")
    private List<CardModel> CARD = new ArrayList<>();

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Every field is a plain
     * string, so swapping two reads would quietly put one field's value into another with no
     * error.
     */
    public ProfileModel(Parcel source) {
        CONTACTID = source.readString();
        NAME = source.readString();
        SURNAME = source.readString();
        EMAIL = source.readString();
        picture = source.readString();
        BIRTH_DAY = source.readString();

        IDENTITYNO = source.readString();
        GSMPHONE = source.readString();
        BIRTH_YEAR = source.readString();
        LASTLOGINDATE = source.readString();
        LASTLOGINFAILDATE = source.readString();

        PASSWORD_RESET = source.readString();
        LOYALTYSTATUS = source.readString();
        // The TypeToken supplies the CardModel element type that erasure removes from List.
        // Without it Gson would decode each element as a generic map instead of a CardModel.
        CARD = new Gson().fromJson(source.readString(), new TypeToken<List<CardModel>>() {}.getType());
    }

    /**
     * Builds a flat key-value map and sends it through the push library's sendUserData. Missing
     * profile values still go in as null entries, but the pass keys are added only when a matching
     * card exists.
     */
    public void sendWiaPushTag(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", getEMAIL());
        params.put("name", getNAME());
        params.put("surname", getSURNAME());
        params.put("msisdn", getGSMPHONE());
        // The birth day passes through CommonUtils.toDisplayDate and then CommonUtils.parseDate,
        // and whatever parseDate returns is the value sent.
        params.put("birthday", CommonUtils.parseDate(CommonUtils.toDisplayDate(getBIRTH_DAY())));
        // Only the exact, case-sensitive string "true" gives is_loyality 1; "True", "false" or any
        // other text gives 0.
        if (getLOYALTYSTATUS().equals("true"))
            params.put("is_loyality", 1);
        else
            params.put("is_loyality", 0);

        // Service id 4 is the restaurant pass, 71 the business pass
        if (getCARD() != null && getCARD().size() > 0)
            for (int i = 0; i < getCARD().size(); i++) {
                // Each card is checked against both ids, and when cards share an id the later one
                // wins. For example, cards [4:A, 71:B, 4:C] send restaurant_pass C and
                // business_pass B. Putting the literal first means a null service id matches
                // neither branch.
                if ("4".equals(getCARD().get(i).getSERVICEID()))
                    params.put("restaurant_pass", getCARD().get(i).getCARDNO());
                else if ("71".equals(getCARD().get(i).getSERVICEID()))
                    params.put("business_pass", getCARD().get(i).getCARDNO());
            }

        WIAPush.getInstance().sendUserData(activity, params);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CONTACTID);
        dest.writeString(NAME);
        dest.writeString(SURNAME);
        dest.writeString(EMAIL);
        dest.writeString(picture);
        dest.writeString(BIRTH_DAY);
        dest.writeString(IDENTITYNO);
        dest.writeString(GSMPHONE);
        dest.writeString(BIRTH_YEAR);
        dest.writeString(LASTLOGINDATE);
        dest.writeString(LASTLOGINFAILDATE);
        dest.writeString(PASSWORD_RESET);
        dest.writeString(LOYALTYSTATUS);
        dest.writeString(new Gson().toJson(CARD));
    }

    /**
     * Android looks up this static CREATOR to rebuild ProfileModel objects and arrays from a
     * Parcel, and createFromParcel just delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ProfileModel> CREATOR = new Creator<ProfileModel>() {
        @Override
        public ProfileModel createFromParcel(Parcel source) {
            return new ProfileModel(source);
        }

        @Override
        public ProfileModel[] newArray(int size) {
            return new ProfileModel[size];
        }
    };

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBIRTH_DAY() {
        return BIRTH_DAY;
    }

    public String getBIRTH_YEAR() {
        return BIRTH_YEAR;
    }

    public List<CardModel> getCARD() {
        return CARD;
    }

    public String getCONTACTID() {
        return CONTACTID;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public String getGSMPHONE() {
        return GSMPHONE;
    }

    public String getIDENTITYNO() {
        return IDENTITYNO;
    }

    public String getLASTLOGINDATE() {
        return LASTLOGINDATE;
    }

    public String getLASTLOGINFAILDATE() {
        return LASTLOGINFAILDATE;
    }

    public String getLOYALTYSTATUS() {
        return LOYALTYSTATUS;
    }

    public String getNAME() {
        return NAME;
    }

    public String getPicture() {
        return picture;
    }

    public String getSURNAME() {
        return SURNAME;
    }

    public String getTempPic() {
        return tempPic;
    }

    public void setBIRTH_DAY(String BIRTH_DAY) {
        this.BIRTH_DAY = BIRTH_DAY;
    }

    public void setBIRTH_YEAR(String BIRTH_YEAR) {
        this.BIRTH_YEAR = BIRTH_YEAR;
    }

    public void setCARD(List<CardModel> CARD) {
        this.CARD = CARD;
    }

    public void setCONTACTID(String CONTACTID) {
        this.CONTACTID = CONTACTID;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public void setGSMPHONE(String GSMPHONE) {
        this.GSMPHONE = GSMPHONE;
    }

    public void setIDENTITYNO(String IDENTITYNO) {
        this.IDENTITYNO = IDENTITYNO;
    }

    public void setLASTLOGINDATE(String LASTLOGINDATE) {
        this.LASTLOGINDATE = LASTLOGINDATE;
    }

    public void setLASTLOGINFAILDATE(String LASTLOGINFAILDATE) {
        this.LASTLOGINFAILDATE = LASTLOGINFAILDATE;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setSURNAME(String SURNAME) {
        this.SURNAME = SURNAME;
    }

    public void setTempPic(String tempPic) {
        this.tempPic = tempPic;
    }
}
