/*
 * Shows nearby places of one pass type as markers on a map, with a pager of pass cards above it
 * that switches the type. The map arrives asynchronously in onMapReady, which animates the camera
 * to the stored location. Each later camera idle takes the new center, empties mapPlaces and asks
 * the presenter for places around that point. The presenter answers through showNearbyPlaces,
 * which appends the results and draws markers, each tagged with its PlaceModel so info windows and
 * taps can find the right place. The last pager page loads fuel pass info text in place of the
 * map.
 */
package explore;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.nearbyplaces.FuelPassInfoWrapper;
import com.brabebex.sodexo.core.nearbyplaces.NearbyPlacesWrapper;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;
import com.brabebex.sodexo.helper.CommonUtils;
import com.brabebex.sodexo.places.placedetail.PlaceDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.dashboard.FuelPassPresenter;
import app.dashboard.NearbyPlacesFragment;
import app.listeners.ProgressListener;
import app.listeners.StatusListener;
import app.search.filter.FilterFragment;
import app.search.filter.SearchFragment;

public class MapPlaceListFragment extends NearbyPlacesFragment implements GoogleMap.OnMarkerClickListener, OnMapReadyCallback, FuelPassPresenter.NearbyPlacesView, FuelPassPresenter.FuelPassView, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnCameraIdleListener, StatusListener, ProgressListener, View.OnClickListener {

    /**
     * googleMap stays null until onMapReady, and reloadPlaces checks for that before touching it.
     */
    MapView mapView;
    GoogleMap googleMap;

    /**
     * Start as the user's stored location in onCreateView, then become the camera center on each
     * idle; loadNearbyPlaces sends them as geo_x and geo_y.
     */
    public double latitude = 0;
    public double longitude = 0;

    /**
     * Sent as placeType with every nearby request and handed to the filter and detail screens;
     * comes from the arguments first, then from passTypes when the page changes.
     */
    String selectedPassType;
    String[] passTypes;

    /**
     * passTitles, passImages and passTypes are all indexed by pager position; passImages has seven
     * entries and sets the page count through the adapter.
     */
    String[] passTitles = new String[] {"Keşfet - Restaurant Pass", "Keşfet - Gift Pass Karma", "Keşfet - Gift Pass Gıda", "Keşfet - Gift Pass Giyim", "Keşfet - Business Pass", "Keşfet - FuelPass", "Keşfet - FuelPass"};
    int[] passImages = new int[]{R.drawable.pass_restaurant, R.drawable.pass_gift_pass_karma, R.drawable.pass_gift_pass_gida, R.drawable.pass_gift_pass_giyim, R.drawable.pass_business, R.drawable.pass_fuel_opet, R.drawable.pass_fuel};

    FuelPassPresenter placesPresenter;

    FrameLayout mapLayout;

    TextView emptyPlacesText;

    ViewPager passPager;
    String initialPassType;
    /**
     * The places currently drawn on the map. A page change or a camera idle swaps in a fresh list,
     * which showNearbyPlaces then fills.
     */
    List<PlaceModel> mapPlaces = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mapplacelist_fragment, container, false);
        // The fragment is passed as both arguments; results come back through its showNearbyPlaces
        // and showFuelPassInfo.
        placesPresenter = new FuelPassPresenter(this, MapPlaceListFragment.this);

        mapView = view.findViewById(R.id.mapView);
        // The map view needs its lifecycle calls: the fragment's resume, pause and view destroy
        // are forwarded to it.
        mapView.onCreate(savedInstanceState);


        latitude = userHelper.getLat();
        longitude = userHelper.getLng();

        mapLayout = view.findViewById(R.id.layout_map);

        emptyPlacesText =view.findViewById(R.id.txt_empty_places);

        ImageButton searchButton = view.findViewById(R.id.ib_floating_search);
        searchButton.setOnClickListener(this);

        try {
            // A failure here is only logged, and the map is still requested below.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // onMapReady runs later, so the map is not usable while the rest of this method runs.
        mapView.getMapAsync(this);

        setupPager(view);


        return view;
    }

    private void setupPager(View view) {
        passTypes = getResources().getStringArray(R.array.passTypes);
        // The toolbar's filter action opens the filter screen for the pass type selected at the
        // time of the tap.
        Handler filterHandler = new Handler() {


            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = new Bundle();
                bundle.putString("selectedPassType", selectedPassType);
                replaceFragment(new FilterFragment(), R.id.content_main, true, bundle);

            }
        };

        // The toolbar's list action swaps this map for the list form of the explore screen.
        Handler listHandler = new Handler() {


            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                replaceFragment(new ExploreFragment(), R.id.content_main, false, null);
            }
        };
        setupTitleToolbarWithActions(view, activity.getString(R.string.toolbar_explore), 0, R.drawable.toolbar_filter, R.drawable.toolbar_list, filterHandler, listHandler);

        passPager = view.findViewById(R.id.viewpager_pass);
        setupPagerLayout(passPager);



        passPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // passTypes comes from resources and must have at least as many entries as there
                // are pages, or this index fails.
                selectedPassType = passTypes[position];
                // The last page shows fuel pass info instead of places
                if (position != 6) {
                    showMessage(passTitles[position]);

                    // A fresh list, so the next response does not append to the previous pass
                    // type's places.
                    mapPlaces = new ArrayList<>();

                    reloadPlaces();

                } else {
                    loadFuelPassInfo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void reloadPlaces() {
        // Before onMapReady there is nothing to clear; the first camera idle loads the places.
        if (googleMap == null) return;
        // Removes the old markers before the new response draws its own.
        googleMap.clear();
        // Asks for up to 20 places around the current latitude and longitude, with no progress
        // indicator.
        loadNearbyPlaces("20", false, latitude, longitude);
    }

    private void addPlaceMarkers() {

        // Draws a marker for every entry in mapPlaces, not only those from the latest response.
        for(int i = 0; i< mapPlaces.size();i++){
            PlaceModel place = mapPlaces.get(i);
            // GEOX is read as latitude and GEOY as longitude. parseDouble throws on a null or
            // non-numeric value.
            double lat = Double.parseDouble(place.getGEOX());
            double lng = Double.parseDouble(place.getGEOY());
            LatLng loc = new LatLng(lat, lng);
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(loc)
                    .title(place.getBRANDNAME());
            // A null or empty rate gets the plain pin.
            if(place.getLOYALITY_RATE() != null && !place.getLOYALITY_RATE().equals("") && preferences.isLoyaltyEnabled()){
                markerOptions.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.left_brivovex));
            }else{
                markerOptions.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.pin));
            }


            // The place rides on its marker, as branches of one brand share the marker's title.
            googleMap.addMarker(markerOptions).setTag(place);
            // The adapter reads the list object that mapPlaces refers to at this moment.
            googleMap.setInfoWindowAdapter(new PlaceInfoWindowAdapter(activity, mapPlaces, userHelper));
        }
    }

    /**
     * Requests one named parameter from the server; the answer arrives in showFuelPassInfo, which
     * hides the map.
     */
    private void loadFuelPassInfo() {
        HashMap<Object, Object> props = new HashMap<>();
        props.put("command", ApiConstant.GETPARAMS);
        props.put("token", userHelper.getAppToken(activity));
        props.put("version", "1.0");
        props.put("paramName", "sodexo.fuelpass.info");
        placesPresenter.loadFuelPassInfo(props);
    }

    /**
     * The request always starts at row 0 with a fixed range of "20"; only the limit and the
     * progress flag vary between callers.
     */
    private void loadNearbyPlaces(String limit, boolean showProgress, double lat, double lng) {

        // Without a known location the empty message is shown instead of the map
        if(!(userHelper.getLatitutude().equals("0.0") && userHelper.getLongitude().equals("0.0"))) {
            mapLayout.setVisibility(View.VISIBLE);
            emptyPlacesText.setVisibility(View.GONE);
            HashMap<Object, Object> props = new HashMap<>();
            props.put("command", ApiConstant.NEARBYPLACES);
            props.put("placeType", selectedPassType);
            // The check above uses the stored user location, not lat and lng, so a panned map
            // still shows the empty message while that location is 0.0, 0.0.
            props.put("geo_x", ""+lat);
            props.put("geo_y", ""+lng);
            props.put("range", "20");
            props.put("firstRow", "0");
            props.put("version", "1.0");
            props.put("token", userHelper.getAppToken(activity));
            props.put("limit", limit);

            placesPresenter.loadNearbyPlaces(props, showProgress, false);
        }else{
            mapLayout.setVisibility(View.GONE);
            emptyPlacesText.setVisibility(View.VISIBLE);
            emptyPlacesText.setText(getString(R.string.empty_places));
        }
    }

    public void setupPagerLayout(ViewPager pager){

        // Keeps as many pages alive on each side as the user has cards.
        pager.setOffscreenPageLimit(userHelper.getCardList().size());
        pager.setAdapter(new PassPagerAdapter(activity, passImages, this, this));



        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        // Example with density 2 and a 1080 px screen: padding is 150, contentHeight is
        // 1080*120/306 = 423 (integer division first), and height is 423 - 150/4 = 423 - 37 = 386.
        final float density = getResources().getDisplayMetrics().density;
        int padding = (int) (75 * density);
        int contentWidth = CommonUtils.getScreenWidth(activity);
        int width = contentWidth;
        float contentHeight = (contentWidth * 120) / 306;
        float height = contentHeight - (padding / 4);

        params.width = width;
        params.height = (int) height;

        pager.setLayoutParams(params);
        // With clipping off, the side padding of 75 px each lets the next and previous cards peek
        // in.
        pager.setClipToPadding(false);

        pager.setPadding(padding / 2, 0, padding / 2, 0);
    }

    /**
     * Called from onMapReady. The blue location dot appears only when both location permissions
     * are granted; the map works without it.
     */
    public void setupMap() {
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.setOnInfoWindowClickListener(this);
        CameraPosition cameraPosition = new CameraPosition.Builder().target(
                new LatLng(latitude, longitude))      // Sets the center of the map to location user
                .zoom(15)                   // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder
        googleMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition));
        // Registered after the animation starts, so the idle at the end of that animation triggers
        // the first place load.
        googleMap.setOnCameraIdleListener(this);

    }


    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        setupMap();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default behavior: it centers on the marker and opens its
        // info window.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showMessage(passTitles[0]);
        Bundle bundle = getArguments();
        // Arguments must exist and carry "passType"; "placesList" is missing when that pass type
        // was not loaded yet. The passed places are replaced when the first camera idle reloads.
        initialPassType  = bundle.getString("passType");
        selectedPassType = initialPassType;
        // The first camera idle replaces this list, as noted above.
        mapPlaces = bundle.getParcelableArrayList("placesList");
        if (mapPlaces == null) mapPlaces = new ArrayList<>();

    }

    @Override
    public void showFuelPassInfo(FuelPassInfoWrapper value) {
        // The map is hidden and the server's HTML text is shown in the empty-text view.
        mapLayout.setVisibility(View.GONE);
        emptyPlacesText.setVisibility(View.VISIBLE);
        emptyPlacesText.setText(Html.fromHtml(value.getValue()));
    }


    @Override
    public void showNearbyPlaces(NearbyPlacesWrapper nearbyPlacesWrapper, boolean isLoadMore) {

        // Appends; a page change or a camera move starts a new list.
        mapPlaces.addAll(nearbyPlacesWrapper.getData());

        // Draws the whole list. Clearing the map is left to reloadPlaces.
        addPlaceMarkers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is stopped only when the fragment itself is destroyed, not when its view
        // is.
        placesPresenter.onStop();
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
    public void onInfoWindowClick(Marker marker) {

        // The marker's own place is used. With no match, a null place is put in the bundle.
        PlaceModel selectedPlace = null;
        for(int i =0; i < mapPlaces.size(); i++) {
            // == compares identity, so only the same object set as the tag in addPlaceMarkers
            // matches.
            if (mapPlaces.get(i) == marker.getTag()) {
                selectedPlace = mapPlaces.get(i);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("placeDetail",selectedPlace);
        bundle.putString("passType",selectedPassType);
        activity.startActivity(new Intent(activity, PlaceDetailActivity.class).putExtras(bundle));
    }

    @Override
    public void onCameraIdle() {
        CommonUtils.logEvent("cameraidle", "cameraidle");
        // The resting camera center becomes the point for the next search.
        CameraPosition camera = googleMap.getCameraPosition();
        LatLng latLng = camera.target;

        latitude = latLng.latitude;
        longitude = latLng.longitude;
        mapPlaces = new ArrayList<>();
        reloadPlaces();
    }

    @Override
    public void onClick(View v) {
        // Only the floating search button is handled; other views do nothing.
        switch (v.getId()) {
            case R.id.ib_floating_search:
                replaceFragment(new SearchFragment(), R.id.content_main, true, null);
                break;
        }
    }

    @Override
    public void onStatus(int pos) {
        // Moves forward one page unless already on the last. The pos argument is ignored and the
        // pager's current item is used instead; the page change then runs onPageSelected.
        int pagePos = passPager.getCurrentItem();
        int lastPage = passPager.getAdapter().getCount();
        if (pagePos < passPager.getAdapter().getCount() - 1) {
            passPager.setCurrentItem(pagePos + 1);
        }
        // The adapter returns POSITION_NONE, so this rebuilds every page.
        passPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onProgress(int pos) {
        // Moves back one page unless already on the first, which again triggers onPageSelected.
        int pagePos = passPager.getCurrentItem();
        if (pagePos > 0) {
            passPager.setCurrentItem(pagePos - 1);
        }
        passPager.getAdapter().notifyDataSetChanged();
    }
}
