/*
 * Gson copies the JSON "data" object into a RemindPasswordData returned unchanged by getData.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.RemindPasswordData;

public final class RemindPasswordResponse extends BaseResponse {

    @SerializedName("data")
    private RemindPasswordData data;

    public final RemindPasswordData getData() {
        return this.data;
    }

}
