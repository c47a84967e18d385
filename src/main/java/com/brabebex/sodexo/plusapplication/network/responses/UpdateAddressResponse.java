/*
 * Gson maps the "data" object to a ResponseStatus and the "error" string; getters expose both as
 * parsed.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.ResponseStatus;

public final class UpdateAddressResponse extends BaseResponse {

    @SerializedName("data")
    private ResponseStatus data;

    @SerializedName("error")
    private String error;

    public final String getError() {
        return error;
    }

    public final ResponseStatus getData() {
        return this.data;
    }

}
