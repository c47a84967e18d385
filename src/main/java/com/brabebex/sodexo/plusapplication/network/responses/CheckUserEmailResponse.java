/*
 * Gson maps a JSON "data" flag and "message" string onto getter-backed fields.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

public final class CheckUserEmailResponse extends BaseResponse {

    /**
     * Boxed, so an absent key gives null rather than false.
     */
    @SerializedName("data")
    private Boolean data;

    @SerializedName("message")
    private String message;

    public final String getMessage() {
        return message;
    }

    public final Boolean getData() {
        return this.data;
    }

}
