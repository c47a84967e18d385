/*
 * One element of the loyalty info list. Gson fills its three strings from the upper-case JSON keys
 * ID, IMAGE and TEXT.
 */
package com.brabebex.sodexo.core.misketmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoyaltyInfoData {

    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("IMAGE")
    @Expose
    private String iMAGE;
    @SerializedName("TEXT")
    @Expose
    private String tEXT;

    public String getID() {
        return iD;
    }

    public String getIMAGE() {
        return iMAGE;
    }

    public String getTEXT() {
        return tEXT;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public void setIMAGE(String iMAGE) {
        this.iMAGE = iMAGE;
    }

    public void setTEXT(String tEXT) {
        this.tEXT = tEXT;
    }

}
