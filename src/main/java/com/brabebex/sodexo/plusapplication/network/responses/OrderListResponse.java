/*
 * Gson copies the JSON "data" object into an OrderListData exposed through getData.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

import com.google.gson.annotations.SerializedName;

import models.OrderListData;

public final class OrderListResponse extends BaseResponse {

    @SerializedName("data")
    private OrderListData data;

    public final OrderListData getData() {
        return this.data;
    }

}
