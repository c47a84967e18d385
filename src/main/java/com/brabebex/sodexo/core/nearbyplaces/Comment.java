/*
 * Gson model of one user comment on a place, filled from upper-case JSON keys such as CONTENTID
 * and E_MAIL through @SerializedName. Every value, including the score and the comment date, is
 * stored and returned as the raw string, so any number or date parsing is left to the caller.
 */
package com.brabebex.sodexo.core.nearbyplaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment {

    @SerializedName("CONTENTID")
    @Expose
    private String cONTENTID;
    @SerializedName("COMMENT")
    @Expose
    private String cOMMENT;
    @SerializedName("COMMENTDATE")
    @Expose
    private String cOMMENTDATE;
    /**
     * The score arrives as text; turning it into a number is left to whoever reads getSCORE, and a
     * missing key gives null.
     */
    @SerializedName("SCORE")
    @Expose
    private String sCORE;
    @SerializedName("USERNAME")
    @Expose
    private String uSERNAME;
    @SerializedName("USERPHOTO")
    @Expose
    private String uSERPHOTO;
    /**
     * The JSON key E_MAIL has an underscore that the field and its accessors drop; the annotation
     * is what keeps the key and the field linked.
     */
    @SerializedName("E_MAIL")
    @Expose
    private String eMAIL;

    public String getCOMMENT() {
        return cOMMENT;
    }

    public String getCOMMENTDATE() {
        return cOMMENTDATE;
    }

    public String getCONTENTID() {
        return cONTENTID;
    }

    public String getEMAIL() {
        return eMAIL;
    }

    public String getSCORE() {
        return sCORE;
    }

    public String getUSERNAME() {
        return uSERNAME;
    }

    public String getUSERPHOTO() {
        return uSERPHOTO;
    }

    public void setCOMMENT(String cOMMENT) {
        this.cOMMENT = cOMMENT;
    }

    public void setCOMMENTDATE(String cOMMENTDATE) {
        this.cOMMENTDATE = cOMMENTDATE;
    }

    public void setCONTENTID(String cONTENTID) {
        this.cONTENTID = cONTENTID;
    }

    public void setEMAIL(String eMAIL) {
        this.eMAIL = eMAIL;
    }

    public void setSCORE(String sCORE) {
        this.sCORE = sCORE;
    }

    public void setUSERNAME(String uSERNAME) {
        this.uSERNAME = uSERNAME;
    }

    public void setUSERPHOTO(String uSERPHOTO) {
        this.uSERPHOTO = uSERPHOTO;
    }


}
