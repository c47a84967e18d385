/*
 * Gson copies the JSON "data" object into an OrderDetailData exposed through getData.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.OrderDetailData;

public final class OrderDetailResponse extends BaseResponse {

    @SerializedName("data")
    private OrderDetailData data;

    public final OrderDetailData getData() {
        return this.data;
    }

}
