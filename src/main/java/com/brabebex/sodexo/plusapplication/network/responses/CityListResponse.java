/*
 * Gson parses a JSON body's "data" object into a CityListData that getData returns.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.CityListData;

public final class CityListResponse extends BaseResponse {

    @SerializedName("data")
    private CityListData data;

    public final CityListData getData() {
        return this.data;
    }

}
