package com.brabebex.sodexo.core.campaign;

import com.brabebex.sodexo.core.GenericWrapper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getCampaing: the campaign list and the banner image link ("curl").
 */
public class CampaignWrapper extends GenericWrapper {

    @SerializedName("curl")
    @Expose
    private String curl;
    @SerializedName("data")
    @Expose
    private List<Campaign> data = null;

    public String getCurl() {
        return curl;
    }

    public List<Campaign> getData() {
        return data;
    }
}
