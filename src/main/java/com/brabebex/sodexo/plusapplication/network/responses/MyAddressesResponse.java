/*
 * Gson fills the JSON "data" object into a MyAddressesData that getData returns.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.MyAddressesData;

public final class MyAddressesResponse extends BaseResponse {

    @SerializedName("data")
    private MyAddressesData data;

    public final MyAddressesData getData() {
        return this.data;
    }

}
