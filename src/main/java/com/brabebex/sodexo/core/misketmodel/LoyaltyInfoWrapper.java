/*
 * Gson response model that wraps a list of LoyaltyInfoData found under the JSON key "data".
 */
package com.brabebex.sodexo.core.misketmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

import java.util.List;

public class LoyaltyInfoWrapper extends GenericWrapper {

    @SerializedName("data")
    @Expose
    private List<LoyaltyInfoData> data = null;

    public List<LoyaltyInfoData> getData() {
        return data;
    }

    public void setData(List<LoyaltyInfoData> data) {
        this.data = data;
    }

}
