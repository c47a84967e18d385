/*
 * Gson target for a reply holding a "curl" string and a "data" array whose elements are each
 * parsed into a ValdeTec. The list starts null and stays null when the key is absent, so callers
 * must check it before iterating.
 */
package com.brabebex.sodexo.core.valdetec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

import java.util.List;

public class ValdeTecWrapper extends GenericWrapper {

    @SerializedName("curl")
    @Expose
    private String curl;
    @SerializedName("data")
    @Expose
    private List<ValdeTec> data = null;

    public String getCurl() {
        return curl;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public List<ValdeTec> getData() {
        return data;
    }

    public void setData(List<ValdeTec> data) {
        this.data = data;
    }

}
