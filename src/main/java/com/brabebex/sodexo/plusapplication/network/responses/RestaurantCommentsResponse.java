/*
 * Gson reads "data" as a RestaurantCommentsData and "error" as a string from a JSON body; getters
 * expose both.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import app.model.RestaurantCommentsData;

public final class RestaurantCommentsResponse extends BaseResponse {

    @SerializedName("data")
    private RestaurantCommentsData data;

    /**
     * Null when the body omits "error".
     */
    @SerializedName("error")
    private String error;

    public final String getError() {
        return error;
    }

    public final RestaurantCommentsData getData() {
        return this.data;
    }

}
