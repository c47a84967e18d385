/*
 * Gson-mapped response that adds an otp string and an Integer otpValidateSecond to the
 * GenericWrapper fields; Gson fills both and only getters expose them.
 */
package com.brabebex.sodexo.mobilepayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

public class OtpWrapper extends GenericWrapper {

    @SerializedName("otp")
    @Expose
    private String otp;

    @SerializedName("otpValidateSecond")
    @Expose
    private Integer otpValidateSecond;

    public String getOtp() {
        return otp;
    }

    public Integer getOtpValidateSecond() {
        return otpValidateSecond;
    }
}
