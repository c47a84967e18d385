/*
 * Gson maps the "data" object to RestaurantDetailData and the "error" string from a JSON body,
 * each behind a getter.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.RestaurantDetailData;

public final class RestaurantDetailResponse extends BaseResponse {

    @SerializedName("data")
    private RestaurantDetailData data;

    /**
     * Null if "error" is absent.
     */
    @SerializedName("error")
    private String error;

    public final String getError() {
        return error;
    }

    public final RestaurantDetailData getData() {
        return this.data;
    }

}
