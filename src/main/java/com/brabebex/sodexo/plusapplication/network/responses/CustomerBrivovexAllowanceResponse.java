/*
 * Gson reads the JSON "data" key into a boxed Boolean, so an absent key yields null.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

public final class CustomerBrivovexAllowanceResponse extends BaseResponse {

    @SerializedName("data")
    private Boolean data;

    public final Boolean getData() {
        return this.data;
    }

}
