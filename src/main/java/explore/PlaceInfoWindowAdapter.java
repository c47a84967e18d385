/*
 * Supplies the map's info window as one inflated view, reused for every marker and filled with the
 * place's brand name, address and distance. One constructor fixes a single place; the other takes
 * a list and finds the place by the marker's tag. getInfoWindow returns that view on every path.
 */
package explore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.dagger.UserHelper;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;

import java.util.List;

public class PlaceInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once and refilled for each marker, not created per marker.
     */
    private final View infoWindowView;
    Activity activity;
    List<PlaceModel> places;
    PlaceModel selectedPlace;

    UserHelper userHelper;
    public PlaceInfoWindowAdapter(Activity activity, PlaceModel selectedPlace, UserHelper userHelper) {
        this.activity = activity;
        this.selectedPlace = selectedPlace;
        this.userHelper = userHelper;
        infoWindowView = LayoutInflater.from(activity).inflate(R.layout.map_infowindow, null);
    }

    public PlaceInfoWindowAdapter(Activity activity, List<PlaceModel> places, UserHelper userHelper) {
        this.activity = activity;
        this.places = places;
        this.userHelper = userHelper;
        infoWindowView = LayoutInflater.from(activity).inflate(R.layout.map_infowindow, null);
    }

    @Override
    public View getInfoWindow(final Marker marker) {

        // With a place list the place is looked up again for every marker
        if(places != null) {
            // Cleared first so a place from an earlier marker is not reused. When nothing matches,
            // the view keeps its earlier texts.
            selectedPlace = null;
            for(int i =0; i < places.size(); i++) {
                // The place the marker was tagged with, as branches of one brand share its title.
                if (places.get(i) == marker.getTag()) {
                    selectedPlace = places.get(i);

                    break;
                }
            }
        }

        if(selectedPlace != null) {
            TextView placeNameTextView = infoWindowView.findViewById(R.id.txt_place_name);
            placeNameTextView.setText(selectedPlace.getBRANDNAME());

            TextView placeAddressTextView = infoWindowView.findViewById(R.id.txt_place_address);
            placeAddressTextView.setText(selectedPlace.getADDRESS());

            TextView placeDistanceTextView = infoWindowView.findViewById(R.id.txt_place_distance);
            placeDistanceTextView.setText(selectedPlace.getDISTANCE());

        }else {
            return infoWindowView;
        }

        return infoWindowView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Not used, since getInfoWindow never returns null.
        return null;
    }
}
