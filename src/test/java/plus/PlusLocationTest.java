/*
 * Robolectric tests of region choice and of the restaurant map. A region can be chosen by typing
 * in the picker's search field, by opening a province and filtering its regions, from a saved
 * address, or from the list offered for the device location. Each choice is checked in AppSession,
 * and the tests check either the picker finishing or the home tab's list and label. The map test
 * follows the search tab's embedded map to the full map screen. It checks the restaurant cards,
 * the directions Intent, the detail overlay and its back press, and that a filter result cuts both
 * the card list and the map view's children. locatedAt sets a fake device position before the home
 * screen starts. openPicker opens the picker from the home tab and hands the launch Intent back
 * through a one-element array, so a test can later return the picker's result.
 */
package plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.PlusDiscoveryTest.returnResult;
import static plus.PlusDiscoveryTest.row;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.plusapplication.home.HomeActivity;
import com.brabebex.sodexo.plusapplication.home.modals.FilterActivity;
import com.brabebex.sodexo.plusapplication.home.modals.LocationSelectionActivity;
import com.brabebex.sodexo.plusapplication.map.MapDetailActivity;
import com.brabebex.sodexo.plusapplication.screens.map.SPMapFragment;
import com.brabebex.sodexo.plusapplication.screens.restaurantdetail.RestaurantDetailFragment;
import session.AppSession;
import stub.plus.PlusCatalog;
import testutil.App;

/** Picking the region (text, provinces, saved addresses, my location) and the restaurants on a map. */
@RunWith(RobolectricTestRunner.class)
public class PlusLocationTest extends PlusTestSupport {

    /**
     * Grants both location permissions and sets a GPS last known location stamped with the current
     * time. A test must call this before enterPlus for the home screen to use the position.
     */
    static void locatedAt(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The home tab's location button opens the region picker. */
    private LocationSelectionActivity openPicker(HomeActivity home, Intent[] request) {
        home.findViewById(R.id.btnStatusSearch).performClick();
        // Slot 0 of the caller's array receives the launch Intent; a test that returns the
        // picker's result reads it from there.
        request[0] = App.awaitStarted();
        assertEquals(LocationSelectionActivity.class.getName(), request[0].getComponent().getClassName());
        LocationSelectionActivity picker = start(request[0]);
        App.settle();
        return picker;
    }

    /**
     * Reads the addressName label of a row, used for province, region and saved-address rows
     * alike.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.addressName)).getText().toString();
    }

    @Test
    public void aRegionFoundByItsNameBecomesTheHomeTabsRegion() {
        HomeActivity home = enterPlus();
        Intent[] request = new Intent[1];
        LocationSelectionActivity picker = openPicker(home, request);
        View screen = picker.findViewById(R.id.frame_location_selection);
        // Two provinces are listed before anything is typed.
        App.await(() -> rows(screen, R.id.rvCityList) == 2);
        ((EditText) screen.findViewById(R.id.searchView)).setText("şiş");
        App.await(() -> rows(screen, R.id.regionSearchContainer) == 1);
        // The tap writes the region into the session at once, before any result goes back to the
        // home screen.
        row(screen, R.id.regionSearchContainer, 0).findViewById(R.id.itemAddressContainer).performClick();
        assertEquals("Şişli", AppSession.INSTANCE.getRegion().getRegionName());
        // Returning the result makes the home tab reload, narrowing its list to the region's two
        // restaurants and relabelling the location button.
        returnResult(home, request[0], picker);
        App.await(() -> rows(home.findViewById(R.id.fragment_container1), R.id.rvOnlineRecommendation) == 2);
        assertEquals("Şişli", ((TextView) home.findViewById(R.id.btnStatusSearch)).getText().toString());
    }

    @Test
    public void aProvinceListsItsRegionsFilteredByName() {
        HomeActivity home = enterPlus();
        LocationSelectionActivity picker = openPicker(home, new Intent[1]);
        View screen = picker.findViewById(R.id.frame_location_selection);
        App.await(() -> rows(screen, R.id.rvCityList) == 2);
        // Row 0 is İstanbul.
        assertEquals("İstanbul", text(row(screen, R.id.rvCityList, 0)));
        row(screen, R.id.rvCityList, 0).findViewById(R.id.itemAddressContainer).performClick();
        App.settle();
        ViewGroup frame = picker.findViewById(R.id.frame_location_selection);
        // Opening a province adds its region screen as the frame's last child, so the region list
        // is read from that child and not from the picker's first screen.
        View cities = frame.getChildAt(frame.getChildCount() - 1);
        // İstanbul has three regions in the stub.
        assertEquals(3, rows(cities, R.id.rvRegionList));
        ((EditText) cities.findViewById(R.id.searchViewEditText)).setText("KAD");
        assertEquals(1, rows(cities, R.id.rvRegionList));
        // Tapping a region both sets it in the session and finishes the picker.
        row(cities, R.id.rvRegionList, 0).findViewById(R.id.itemAddressContainer).performClick();
        assertEquals("Kadıköy", AppSession.INSTANCE.getRegion().getRegionName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void savedAddressesAndMyLocationOfferTheirRegions() {
        stub.plus.PlusStub.addUser("ayse@example.com", "Secret123", "Ayşe", "Kaya");
        // The seeded user has one saved address, whose region appears as Çankaya.
        PlusCatalog.addAddress("ayse@example.com", "Ofis", 4, "Atatürk Bulvarı 1");
        // This position is one for which "use my location" offers three regions, with Kadıköy
        // first.
        locatedAt(40.991, 29.027);
        HomeActivity home = enterPlus();
        LocationSelectionActivity picker = openPicker(home, new Intent[1]);
        View screen = picker.findViewById(R.id.frame_location_selection);
        // Saved addresses load asynchronously, so the test waits until the one row exists.
        App.await(() -> rows(screen, R.id.rvSavedAddresses) == 1);
        assertEquals("Çankaya", text(row(screen, R.id.rvSavedAddresses, 0)));
        screen.findViewById(R.id.btnUseMyLocation).performClick();
        App.await(() -> rows(screen, R.id.regionSearchContainer) == 3);
        // Rows offered for the device location join region and province names, as in "Kadıköy,
        // İstanbul".
        assertEquals("Kadıköy, İstanbul", text(row(screen, R.id.regionSearchContainer, 0)));
        // Picking a saved address sets that address's region, not the region of the device
        // location listed above it.
        row(screen, R.id.rvSavedAddresses, 0).findViewById(R.id.itemAddressContainer).performClick();
        assertEquals("Çankaya", AppSession.INSTANCE.getRegion().getRegionName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theMapShowsTheRecommendedRestaurantsWithTheirCardsAndFilters() {
        // The position gives a region, so the search tab recommends two restaurants and the map
        // has two of them.
        locatedAt(41.0, 29.0);
        HomeActivity home = enterPlus();
        App.await(() -> AppSession.INSTANCE.getRegion() != null);
        ((BottomNavigationView) home.findViewById(R.id.navigation_layout)).setSelectedItemId(R.id.action_search);
        App.settle();
        Fragment online = PlusDiscoveryTest.child(top(home, R.id.fragment_container2), R.id.findRestaurantFragmentContainer);
        App.await(() -> rows(online.requireView(), R.id.rvRecommendation) == 2);
        // The embedded map is a child fragment of the online results screen, not of the tab.
        Fragment map = online.getChildFragmentManager().findFragmentById(R.id.map_fragment);
        assertTrue(map instanceof SPMapFragment);
        // A down and up pair of touch events goes through the map view's touch handling; the tap
        // starts MapDetailActivity.
        tap(map.requireView());
        Intent request = App.awaitStarted();
        assertEquals(MapDetailActivity.class.getName(), request.getComponent().getClassName());

        MapDetailActivity mapScreen = start(request);
        MapView mapView = (MapView) mapScreen.getSupportFragmentManager().findFragmentById(R.id.map_fragment).requireView();
        // The map screen is ready once it has two cards and two children in its MapView, matching
        // the two recommended restaurants.
        App.await(() -> rows(mapScreen.getWindow().getDecorView(), R.id.recycler_restaurant) == 2 && mapView.getChildCount() == 2);
        View card = row(mapScreen.getWindow().getDecorView(), R.id.recycler_restaurant, 0);
        assertEquals("Kebapçı Halil", ((TextView) card.findViewById(R.id.text_title)).getText().toString());
        // Only the end of the card's description is checked, against the fixed "-50TL-35Dk"
        // suffix.
        assertTrue(((TextView) card.findViewById(R.id.text_decp)).getText().toString().endsWith("-50TL-35Dk"));
        card.findViewById(R.id.button_go_address).performClick();
        // The directions button starts a VIEW-style Intent whose data is a maps query with the
        // restaurant's latitude and longitude.
        assertEquals("http://maps.google.com/maps?q=40.992,29.031", App.nextStarted().getDataString());
        card.findViewById(R.id.button_detail).performClick();
        App.settle();
        // Detail opens inside the map screen's own fragment_container2, over the map.
        assertTrue(mapScreen.getSupportFragmentManager().findFragmentById(R.id.fragment_container2) instanceof RestaurantDetailFragment);
        mapScreen.onBackPressed();
        App.settle();
        // Back closes the detail and hides that container, leaving the map screen open.
        assertEquals(View.GONE, mapScreen.findViewById(R.id.fragment_container2).getVisibility());

        mapScreen.findViewById(R.id.button_filter).performClick();
        Intent filterRequest = App.awaitStarted();
        FilterActivity filter = start(filterRequest);
        ((CheckBox) filter.findViewById(R.id.cbPromotionPromo)).setChecked(true);
        filter.findViewById(R.id.ivClose).performClick();
        // The filter's result goes back to the map screen, not to the home activity.
        returnResult(mapScreen, filterRequest, filter);
        // Promo only leaves one restaurant, and the card list and the map view both drop to one.
        App.await(() -> rows(mapScreen.getWindow().getDecorView(), R.id.recycler_restaurant) == 1 && mapView.getChildCount() == 1);
    }

    /**
     * Both events share one timestamp and fall at (10, 10) in the view's own coordinates with meta
     * state 0, which makes a tap and not a drag.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
