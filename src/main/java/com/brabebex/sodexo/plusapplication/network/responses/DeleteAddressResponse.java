/*
 * Gson copies the JSON "data" object into a DeleteAddressData returned by getData.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.DeleteAddressData;

public final class DeleteAddressResponse extends BaseResponse {

    @SerializedName("data")
    private DeleteAddressData data;

    public final DeleteAddressData getData() {
        return this.data;
    }

}
