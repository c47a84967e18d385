/*
 * Gson response model that adds one JSON boolean, under the key "value", to GenericWrapper's
 * fields and exposes it as isActive and setActive.
 */
package com.brabebex.sodexo.core.misketmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

public class IsActiveWrapper extends GenericWrapper {

    @SerializedName("value")
    @Expose
    private boolean value;

    public boolean isActive() {
        return value;
    }

    public void setActive(boolean value) {
        this.value = value;
    }

}
