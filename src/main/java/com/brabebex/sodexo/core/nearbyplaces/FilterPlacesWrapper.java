/*
 * Gson response model that carries the JSON "merchants" array as PlaceModel items, on top of
 * GenericWrapper's fields.
 */
package com.brabebex.sodexo.core.nearbyplaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

import java.util.ArrayList;
import java.util.List;

public class FilterPlacesWrapper extends GenericWrapper {

    @SerializedName("merchants")
    @Expose
    private List<PlaceModel> merchants = new ArrayList<>();

    public List<PlaceModel> getMerchants() {
        return merchants;
    }

}
