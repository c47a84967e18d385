/*
 * Gson fills the "data" and "error" keys of a JSON body; getError and getData return them
 * unchanged.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.plusapplication.data.CheckoutResponseData;

public final class CheckoutResponse extends BaseResponse {

    @SerializedName("data")
    private CheckoutResponseData data;

    /**
     * Stays null when the body has no "error" key.
     */
    @SerializedName("error")
    private String error;

    public final String getError() {
        return error;
    }

    public final CheckoutResponseData getData() {
        return this.data;
    }

}
