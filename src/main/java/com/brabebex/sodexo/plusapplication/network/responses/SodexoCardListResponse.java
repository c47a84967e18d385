/*
 * Gson maps "data" to a CardListPayload and "error" to a string; each is returned by its getter.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.CardListPayload;

public final class SodexoCardListResponse extends BaseResponse {

    @SerializedName("data")
    private CardListPayload data;

    /**
     * Null when no "error" key is sent.
     */
    @SerializedName("error")
    private String error;


    public final String getError() {
        return error;
    }

    public final CardListPayload getData() {
        return data;
    }

}
