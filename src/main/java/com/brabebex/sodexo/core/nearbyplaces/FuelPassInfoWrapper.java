package com.brabebex.sodexo.core.nearbyplaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

/**
 * Reply of getParams for sodexo.fuelpass.info: the FuelPass info page, as HTML.
 */
public class FuelPassInfoWrapper extends GenericWrapper {

    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
