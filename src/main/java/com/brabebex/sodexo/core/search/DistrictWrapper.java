/*
 * Gson fills data from the data array of the reply. The list starts empty, so a reply without that
 * key still gives an empty list.
 */
package com.brabebex.sodexo.core.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getListDistrict: the districts of a city.
 */
public class DistrictWrapper extends GenericWrapper {

    @SerializedName("data")
    @Expose
    private List<District> data = new ArrayList<>();

    public List<District> getData() {
        return data;
    }
}
