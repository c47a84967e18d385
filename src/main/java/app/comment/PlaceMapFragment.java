/*
 * Reads the place from the arguments when created, shows its brand name in the back bar and
 * requests the map asynchronously; onMapReady then places one pin and centres on it. The MapView
 * has the fragment's lifecycle calls forwarded to it, as the Maps SDK requires for a MapView
 * embedded in a layout.
 */
package app.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import explore.PlaceInfoWindowAdapter;

/**
 * One place (argument "place") on a map, with its name, address and distance in the marker's
 * info window.
 */
public class PlaceMapFragment extends BaseFragment implements OnMapReadyCallback {

    PlaceModel place;
    MapView mapView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a parcelable under "place"; both onCreateView and onMapReady
        // read it.
        place = getArguments().getParcelable("place");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.place_map_fragment, container, false);
        ((TextView) view.findViewById(R.id.tv_back)).setText(place.getBRANDNAME());
        view.findViewById(R.id.layout_back).setOnClickListener(v -> activity.onBackPressed());
        mapView = view.findViewById(R.id.mapView);
        // mapView.onCreate receives the saved state. Each new view brings a new MapView, so
        // onDestroyView destroys this one before the view goes.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // GEOX is taken as the latitude and GEOY as the longitude, both parsed from strings; text
        // that is not a number throws NumberFormatException.
        LatLng location = new LatLng(Double.parseDouble(place.getGEOX()), Double.parseDouble(place.getGEOY()));
        map.setInfoWindowAdapter(new PlaceInfoWindowAdapter(activity, place, userHelper));
        map.addMarker(new MarkerOptions().position(location).title(place.getBRANDNAME())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));
        // Sets zoom level 15, centred on the pin, without animation.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
    }
}
