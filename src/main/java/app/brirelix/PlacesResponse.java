/*
 * Gson model that extends GenericWrapper and reads the "data" array into a list of places, which
 * starts out empty.
 */
package app.brirelix;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;

import java.util.ArrayList;
import java.util.List;

public class PlacesResponse extends GenericWrapper {
    @SerializedName("data")
    @Expose
    private List<PlaceModel> places = new ArrayList<>();

    public List<PlaceModel> getData() {
        return places;
    }
}
