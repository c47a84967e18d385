/*
 * Unlike most responses here it has no "data" field; Gson fills "message" and "status" instead.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

public final class OrderCommentResponse extends BaseResponse {

    @SerializedName("message")
    private String message;

    /**
     * Boxed Boolean: null when "status" is absent.
     */
    @SerializedName("status")
    private Boolean status;

    public final String getMessage() {
        return this.message;
    }

    public final Boolean getStatus() {
        return this.status;
    }

}
