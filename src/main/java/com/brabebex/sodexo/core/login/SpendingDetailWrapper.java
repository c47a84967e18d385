/*
 * Maps a JSON response whose "data" array Gson decodes into SpendingDetail objects, alongside the
 * fields GenericWrapper adds.
 */
package com.brabebex.sodexo.core.login;

import com.google.gson.annotations.Expose;
import com.brabebex.sodexo.core.GenericWrapper;

import java.util.ArrayList;
import java.util.List;

public class SpendingDetailWrapper extends GenericWrapper {

    @Expose
    private List<SpendingDetail> data = new ArrayList<SpendingDetail>();

    public List<SpendingDetail> getData() {
        return data;
    }

    public void setData(List<SpendingDetail> data) {
        this.data = data;
    }
}
