/*
 * Gson fills "data" as a SendSmsData and "error" as a string from a JSON body; getters return
 * both.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.SendSmsData;

public final class SendSmsResponse extends BaseResponse {

    @SerializedName("data")
    private SendSmsData data;

    @SerializedName("error")
    private String error;

    public final String getError() {
        return error;
    }

    public final SendSmsData getData() {
        return this.data;
    }

}
