/*
 * Callback taking a chosen place and a first-load flag.
 */
package explore;

import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;

public interface PlaceSelectedListener {
    void onPlaceSelected(PlaceModel place, boolean isFirstLoad);
}
