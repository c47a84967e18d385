/*
 * Gson copies the "data" object of a JSON body into a CategoriesData field that getData returns.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.CategoriesData;

public final class CategoriesResponse extends BaseResponse {

    @SerializedName("data")
    private CategoriesData data;

    public final CategoriesData getData() {
        return this.data;
    }

}
