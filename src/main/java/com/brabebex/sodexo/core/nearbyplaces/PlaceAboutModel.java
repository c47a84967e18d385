/*
 * Gson model of one place's details: brand name, phone, address, pictures, trace fields and
 * service control, all kept as strings. Each field is filled only from the JSON key named in its
 * @SerializedName. The Java names, such as BRANDNAME for "BRAND_NAME" or traceitup_text for
 * "TRACEITUP_TEXT", can be renamed freely, but the annotation strings must match the server
 * response. Instances arrive inside PlaceAboutWrapper's data list.
 */
package com.brabebex.sodexo.core.nearbyplaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceAboutModel {

    @SerializedName("BRAND_NAME")
    @Expose
    private String BRANDNAME;
    @SerializedName("PHONE1")
    @Expose
    private String PHONE1;
    @SerializedName("ADDRESS")
    @Expose
    private String ADDRESS;
    @SerializedName("picture")
    @Expose
    private String picture;
    /**
     * This key is separate from "picture". The class keeps both and chooses neither, so the caller
     * decides which image to show.
     */
    @SerializedName("defaultFirmPicture")
    @Expose
    private String defaultFirmPicture;
    @SerializedName("TRACEITUP_TEXT")
    @Expose
    private String traceitup_text;
    @SerializedName("F_TRACEITUP")
    @Expose
    private String f_traceitup;
    /**
     * This key is camel-case "serviceControl", whereas PlaceModel reads its service control from
     * "SERVICE_CONTROL". Copying one model's annotation onto the other would leave the field null.
     */
    @SerializedName("serviceControl")
    @Expose
    private String serviceControl;


    public String getADDRESS() {
        return ADDRESS;
    }

    public String getBRANDNAME() {
        return BRANDNAME;
    }

    public String getDefaultFirmPicture() {
        return defaultFirmPicture;
    }

    public String getF_traceitup() {
        return f_traceitup;
    }

    public String getPHONE1() {
        return PHONE1;
    }

    public String getPicture() {
        return picture;
    }

    public String getServiceControl() {
        return serviceControl;
    }

    public String getTraceitup_text() {
        return traceitup_text;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public void setBRANDNAME(String BRANDNAME) {
        this.BRANDNAME = BRANDNAME;
    }

    public void setDefaultFirmPicture(String defaultFirmPicture) {
        this.defaultFirmPicture = defaultFirmPicture;
    }

    public void setF_traceitup(String f_traceitup) {
        this.f_traceitup = f_traceitup;
    }

    public void setPHONE1(String PHONE1) {
        this.PHONE1 = PHONE1;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setServiceControl(String serviceControl) {
        this.serviceControl = serviceControl;
    }

    public void setTraceitup_text(String traceitup_text) {
        this.traceitup_text = traceitup_text;
    }
}
