/*
 * Gson reads the JSON "data" object into an AuthResult that getData returns; no "error" field is
 * declared.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.AuthResult;

public final class UserResponse extends BaseResponse {

    @SerializedName("data")
    private AuthResult data;

    public final AuthResult getData() {
        return this.data;
    }

}
