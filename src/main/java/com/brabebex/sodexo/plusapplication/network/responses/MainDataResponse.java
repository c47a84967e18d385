/*
 * Gson maps the "data" object to MainData and the "error" string; each has a plain getter.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.MainData;

public final class MainDataResponse extends BaseResponse {

    @SerializedName("data")
    private MainData data;

    /**
     * Null unless the body has an "error" key.
     */
    @SerializedName("error")
    private String error;


    public final String getError() {
        return error;
    }

    public final MainData getData() {
        return data;
    }

}
