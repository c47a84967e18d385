/*
 * Gson fills data from the reply's data array, and the initial empty list is left in place when
 * the reply has no such key.
 */
package com.brabebex.sodexo.core.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getListCity: the cities.
 */
public class CityWrapper extends GenericWrapper {

    @SerializedName("data")
    @Expose
    private List<City> data = new ArrayList<>();

    public List<City> getData() {
        return data;
    }
}
