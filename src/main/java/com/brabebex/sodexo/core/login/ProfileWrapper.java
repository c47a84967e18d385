/*
 * Maps a JSON response into a list of ProfileModel objects under "data", plus userCheck,
 * userCheckText and a loyalty flag, alongside GenericWrapper's fields.
 */
package com.brabebex.sodexo.core.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

import java.util.ArrayList;
import java.util.List;

public class ProfileWrapper extends GenericWrapper {

    @Expose
    private List<ProfileModel> data = new ArrayList<>();

    @Expose
    @SerializedName("userCheck")
    private String userCheck;

    @Expose
    @SerializedName("userCheckText")
    private String userCheckText;

    @Expose
    @SerializedName("LOYALTY_ENABLED")
    private String LOYALTY_ENABLED;

    public List<ProfileModel> getData() {
        return data;
    }

    /**
     * Turns the stored string into a boolean, and only the exact string "true" yields true. Values
     * such as "TRUE" or "1" yield false.
     */
    public boolean getLOYALTY_ENABLED() {
        if (LOYALTY_ENABLED.equals("true"))
            return true;
        else
            return false;
    }

    public String getUserCheck() {
        return userCheck;
    }

    public String getUserCheckText() {
        return userCheckText;
    }

    public void setData(List<ProfileModel> data) {
        this.data = data;
    }

    public void setLOYALTY_ENABLED(String LOYALTY_ENABLED) {
        this.LOYALTY_ENABLED = LOYALTY_ENABLED;
    }

    public void setUserCheck(String userCheck) {
        this.userCheck = userCheck;
    }

    public void setUserCheckText(String userCheckText) {
        this.userCheckText = userCheckText;
    }
}
