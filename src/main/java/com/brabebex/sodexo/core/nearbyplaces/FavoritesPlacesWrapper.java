/*
 * Gson response model that carries the JSON "favorites" array as PlaceModel items, on top of
 * GenericWrapper's fields.
 */
package com.brabebex.sodexo.core.nearbyplaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

import java.util.ArrayList;
import java.util.List;

public class FavoritesPlacesWrapper extends GenericWrapper {

    @SerializedName("favorites")
    @Expose
    private List<PlaceModel> favorites = new ArrayList<>();


    public List<PlaceModel> getFavorites() {
        return favorites;
    }


}
