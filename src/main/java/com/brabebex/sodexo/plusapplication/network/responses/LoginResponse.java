/*
 * Gson fills "data" as an AddressInfo and "error" as a string from a JSON body; getters expose
 * both.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.AddressInfo;

public final class LoginResponse extends BaseResponse {


    @SerializedName("data")
    private AddressInfo data;

    @SerializedName("error")
    private String error;

    public final String getError() {
        return error;
    }

    public final AddressInfo getData() {
        return data;
    }

}
