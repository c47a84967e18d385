/*
 * Maps a JSON object holding a store link for each platform, a button label and an info text.
 * isNotNullFields lets callers check that the Android-side fields they need arrived.
 */
package com.brabebex.sodexo.core.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedirectionWrapper {

    @Expose
    @SerializedName("androidStoreLink")
    private String androidStoreLink;

    @Expose
    @SerializedName("buttonName")
    private String buttonName;

    @Expose
    @SerializedName("infoText")
    private String infoText;

    @Expose
    @SerializedName("iosStoreLink")
    private String iosStoreLink;

    public String getAndroidStoreLink() {
        return androidStoreLink;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getInfoText() {
        return infoText;
    }

    public String getIosStoreLink() {
        return iosStoreLink;
    }

    /**
     * Returns true only when infoText, androidStoreLink and buttonName are all non-null.
     * iosStoreLink is not checked, so a response lacking only that field still passes, and an
     * empty string counts as present.
     */
    public boolean isNotNullFields(){
        return getInfoText() != null && getAndroidStoreLink() != null && getButtonName() != null;
    }

    public void setAndroidStoreLink(String androidStoreLink) {
        this.androidStoreLink = androidStoreLink;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public void setIosStoreLink(String iosStoreLink) {
        this.iosStoreLink = iosStoreLink;
    }
}
