/*
 * Gson reads "data" as a ProductDetailData and "error" as text from a JSON body; both have
 * getters.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.ProductDetailData;

public final class ProductDetailResponse extends BaseResponse {

    @SerializedName("data")
    private ProductDetailData data;

    /**
     * Null when no "error" key arrives.
     */
    @SerializedName("error")
    private String error;

    public final String getError() {
        return error;
    }

    public final ProductDetailData getData() {
        return data;
    }

}
