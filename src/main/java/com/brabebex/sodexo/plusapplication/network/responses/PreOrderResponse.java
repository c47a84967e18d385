/*
 * Gson parses the JSON "data" object as a CheckoutData, which getData returns.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.CheckoutData;

public final class PreOrderResponse extends BaseResponse {

    @SerializedName("data")
    private CheckoutData data;

    public final CheckoutData getData() {
        return this.data;
    }

}
