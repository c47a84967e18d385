/*
 * Gson maps a JSON body's "data" object to RecommendationRestaurantData and its "error" string,
 * each returned by a getter.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.plusapplication.data.RecommendationRestaurantData;

public final class RecommendationRestaurantResponse extends BaseResponse {

    @SerializedName("data")
    private RecommendationRestaurantData data;

    /**
     * Left null if the body has no "error" key.
     */
    @SerializedName("error")
    private String error;

    public final String getError() {
        return error;
    }

    public final RecommendationRestaurantData getData() {
        return data;
    }

}
