/*
 * Gson fills this class from a JSON body's "data" and "error" keys; getters return both, and no
 * setters exist.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.AddSodexoCardData;

public final class AddSodexoCardResponse extends BaseResponse {

    @SerializedName("data")
    private AddSodexoCardData data;

    @SerializedName("error")
    private String error;

    public final String getError() {
        return error;
    }

    public final AddSodexoCardData getData() {
        return this.data;
    }
}
