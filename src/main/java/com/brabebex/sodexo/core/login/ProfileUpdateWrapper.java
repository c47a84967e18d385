/*
 * Maps a response body with two string fields, inValidOtp and isGsmChange, on top of
 * GenericWrapper's fields. Both are kept as raw strings and stay null when the JSON omits them.
 */
package com.brabebex.sodexo.core.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

public class ProfileUpdateWrapper extends GenericWrapper {

    @Expose
    @SerializedName("inValidOtp")
    private String inValidOtp;

    @Expose
    @SerializedName("isGsmChange")
    private String isGsmChange;

    public String getInValidOtp() {
        return inValidOtp;
    }

    public String getIsGsmChange() {
        return isGsmChange;
    }
}
