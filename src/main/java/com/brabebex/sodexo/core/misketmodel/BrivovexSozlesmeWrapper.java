package com.brabebex.sodexo.core.misketmodel;

import com.brabebex.sodexo.core.GenericWrapper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getBrivovexSozlesme: the loyalty programme's contract.
 */
public class BrivovexSozlesmeWrapper extends GenericWrapper {

    /**
     * The contract text, in HTML.
     */
    @SerializedName("data")
    @Expose
    private String data;

    public String getData() {
        return data;
    }
}
