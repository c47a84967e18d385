/*
 * Gson maps "data" to a RepeatOrderData and "error" to a string; getters return each field as
 * parsed.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.RepeatOrderData;

public final class RepeatOrderResponse extends BaseResponse {

    @SerializedName("data")
    private RepeatOrderData data;

    @SerializedName("error")
    private String error;

    public final String getError() {
        return error;
    }

    public final RepeatOrderData getData() {
        return this.data;
    }

}
