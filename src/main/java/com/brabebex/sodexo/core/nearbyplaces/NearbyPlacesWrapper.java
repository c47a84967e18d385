/*
 * Gson response model that carries the JSON "data" array as PlaceModel items, on top of
 * GenericWrapper's fields.
 */
package com.brabebex.sodexo.core.nearbyplaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

import java.util.ArrayList;
import java.util.List;

public class NearbyPlacesWrapper extends GenericWrapper {

    @SerializedName("data")
    @Expose
    private List<PlaceModel> data = new ArrayList<>();

    public List<PlaceModel> getData() {
        return data;
    }


}
