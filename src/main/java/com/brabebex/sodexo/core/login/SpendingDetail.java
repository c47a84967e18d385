/*
 * Holds one spending record of seven string fields that Gson fills from JSON and Android can also
 * carry in a Parcel. The Parcel constructor and writeToParcel handle the fields in the same fixed
 * order, and CREATOR links them for the framework.
 */
package com.brabebex.sodexo.core.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpendingDetail implements Parcelable{

    @Expose
    @SerializedName("shortName")
    private String shortName;

    @Expose
    @SerializedName("spendDate")
    private String spendDate;

    /**
     * Kept as the raw JSON string, and nothing here parses it as a number, so formatting and
     * conversion are left to whoever reads it.
     */
    @Expose
    @SerializedName("amount")
    private String amount;

    @Expose
    @SerializedName("earnedLoyalityPoint")
    private String earnedLoyalityPoint;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("transName")
    private String transName;

    @Expose
    @SerializedName("direction")
    private String direction;

    /**
     * Reads the seven strings in the order writeToParcel writes them, from shortName through
     * direction. A new field must go at the same position in both methods, or every later field
     * shifts.
     */
    public SpendingDetail(Parcel source){
        shortName = source.readString();
        spendDate = source.readString();
        amount = source.readString();
        earnedLoyalityPoint = source.readString();
        type = source.readString();
        transName = source.readString();
        direction = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shortName);
        dest.writeString(spendDate);
        dest.writeString(amount);
        dest.writeString(earnedLoyalityPoint);
        dest.writeString(type);
        dest.writeString(transName);
        dest.writeString(direction);
    }

    /**
     * Android requires this static CREATOR to rebuild SpendingDetail objects, and arrays of them,
     * from a Parcel.
     */
    public static final Parcelable.Creator<SpendingDetail> CREATOR = new Creator<SpendingDetail>() {
        @Override
        public SpendingDetail createFromParcel(Parcel source) {
            return new SpendingDetail(source);
        }

        @Override
        public SpendingDetail[] newArray(int size) {
            return new SpendingDetail[size];
        }
    };

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAmount() {
        return amount;
    }

    public String getDirection() {
        return direction;
    }

    public String getEarnedLoyalityPoint() {
        return earnedLoyalityPoint;
    }

    public String getShortName() {
        return shortName;
    }

    public String getSpendDate() {
        return spendDate;
    }

    public String getTransName() {
        return transName;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSpendDate(String spendDate) {
        this.spendDate = spendDate;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
