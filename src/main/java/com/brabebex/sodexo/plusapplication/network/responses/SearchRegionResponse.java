/*
 * Gson parses "data" as a Region2 and "error" as text from a JSON body; getters return them.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.Region2;

public final class SearchRegionResponse extends BaseResponse {

    @SerializedName("data")
    private Region2 data;

    @SerializedName("error")
    private String error;

    public final String getError() {
        return error;
    }

    public final Region2 getData() {
        return data;
    }

}
