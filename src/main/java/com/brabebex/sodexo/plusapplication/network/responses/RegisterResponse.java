/*
 * Gson fills "data" as an AuthResult and "error" as text from a JSON body, read via getters.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.AuthResult;

public final class RegisterResponse extends BaseResponse {

    @SerializedName("data")
    private AuthResult data;

    @SerializedName("error")
    private String error;

    public final String getError() {
        return error;
    }

    public final AuthResult getData() {
        return data;
    }

}
