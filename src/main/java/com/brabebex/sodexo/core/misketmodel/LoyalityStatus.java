/*
 * Gson response model that adds the JSON "isRegistered" key to GenericWrapper's fields.
 */
package com.brabebex.sodexo.core.misketmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

public class LoyalityStatus extends GenericWrapper {


    @SerializedName("isRegistered")
    @Expose
    private String isRegistered;

    public String getIsRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(String isRegistered) {
        this.isRegistered = isRegistered;
    }
}
