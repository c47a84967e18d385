/*
 * Robolectric tests drive the explore screen through the Places helper. Places.start takes a
 * logged-in flag, an optional deep link and an optional seed. The tests then open explore from the
 * dashboard footer or the drawer and assert which place names the list shows. Requests to
 * getNearestPlaceNew are read back from the stub server to check pass type, paging offset,
 * location and place id. Other tests cover the pass-type ViewPager, the map with markers found by
 * content description, and the place and pass deep links. Places.close runs after every test.
 */
package places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.places.placedetail.PlaceDetailActivity;

import android.content.pm.PackageInfo;

import com.google.android.gms.maps.MapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import explore.ExploreFragment;
import explore.MapPlaceListFragment;
import stub.card.CardServer;
import testutil.App;

/** Explore ("Cardo'lu Mekânlar"): nearby places per pass type, paging, the pass pager, deep links. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    /** Explore as the dashboard's "all places" link opens it. */
    private MainActivity explore() throws Exception {
        // Starts as a guest, with no deep link and no seed.
        return explore(Places.start(false));
    }

    /**
     * The footer link is waited for because the dashboard fills in after start. Clicking it
     * replaces the dashboard with explore.
     */
    private MainActivity explore(MainActivity main) {
        App.await(() -> main.findViewById(R.id.tv_footer) != null);
        Places.click(main.getWindow().getDecorView(), R.id.tv_footer);
        return main;
    }

    /**
     * Places.close runs after each test, whatever the outcome.
     */
    @After
    public void close() {
        Places.close();
    }

    @Test
    public void theDrawerListsNearbyRestaurantPassPlacesNearestFirst() throws Exception {
        MainActivity main = Places.start(false);
        Places.drawer(main, "Cardo'lu Mekânlar");
        assertTrue(Places.screen(main) instanceof ExploreFragment);
        Places.shows(main, R.id.list_places, "Demo Restoran", "Kafe Moda", "Boğaz Lokantası");
        // The drawer opens on the first pass type, restaurantPass.
        assertEquals("restaurantPass", Places.request("getNearestPlaceNew").get("placeType"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfTwenty() throws Exception {
        // The seed adds 22 restaurant places, each 0.001 of latitude further from the device, on
        // top of the 3 seeded ones. That gives 25 in all: 20 on the first page and 5 on the
        // second.
        MainActivity main = explore(Places.start(false, null,
                () -> { for (int i = 0; i < 22; i++) CardServer.addPlace("N" + i, "Yakın " + i, 40.99 + i * 0.001, 29.03, "restaurantPass", "5.0"); }));
        RecyclerView list = Places.find(main, R.id.list_places);
        App.await(() -> list.getAdapter().getItemCount() == 20);
        App.settle();
        // Scrolls far past the end so the list's load-more logic fires for the next page.
        list.scrollBy(0, 100000);
        App.await(() -> list.getAdapter().getItemCount() == 25);
        // The follow-up request starts at row 20, the count already shown.
        assertEquals("20", Places.request("getNearestPlaceNew").get("firstRow"));
    }

    @Test
    public void aLocationUpdateReloadsTheListWithoutDoubles() throws Exception {
        MainActivity main = explore();
        Places.shows(main, R.id.list_places, "Demo Restoran", "Kafe Moda", "Boğaz Lokantası");
        int before = CardServer.log.size();
        // A locationUpdate broadcast on the local manager makes the screen request the first 20
        // places again.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("locationUpdate"));
        // The wait needs both a limit-20 request and a log longer than before, so it is not
        // satisfied by the first load's request.
        App.await(() -> Places.asked("getNearestPlaceNew", "limit", "20") && CardServer.log.size() > before);
        App.settle();
        Places.shows(main, R.id.list_places, "Demo Restoran", "Kafe Moda", "Boğaz Lokantası");
        // The count stays at 3, so the reload replaces the rows instead of appending them.
        assertEquals(3, ((RecyclerView) Places.find(main, R.id.list_places)).getAdapter().getItemCount());
    }

    @Test
    public void tappingAPlaceOpensItsDetail() throws Exception {
        MainActivity main = explore();
        Places.shows(main, R.id.list_places, "Demo Restoran", "Kafe Moda", "Boğaz Lokantası");
        RecyclerView list = Places.find(main, R.id.list_places);
        // Row 1 is Kafe Moda, branch B2. The detail intent must carry the pass type and the Kesfet
        // source tag.
        list.getChildAt(1).findViewById(R.id.layout_place).performClick();
        Intent detail = App.nextStarted();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("B2", ((PlaceModel) detail.getParcelableExtra("placeDetail")).getBRANCH_ID());
        assertEquals("restaurantPass", detail.getStringExtra("passType"));
        assertEquals("Kesfet", detail.getStringExtra("fromScreen"));
    }

    @Test
    public void theNextArrowSwitchesToTheNextPassType() throws Exception {
        MainActivity main = explore();
        Places.shows(main, R.id.list_places, "Demo Restoran", "Kafe Moda", "Boğaz Lokantası");
        ViewPager pager = Places.find(main, R.id.viewpager_pass);
        View first = null;
        // The pager's children are not kept in position order. The loop finds the first pass page,
        // the only one whose left arrow is hidden.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.layout_left).getVisibility() == View.GONE) first = pager.getChildAt(i);
        }
        // That page's right arrow moves the pager to item 1, whose pass lists only Mahalle Market.
        first.findViewById(R.id.layout_right).performClick();
        App.settle();
        assertEquals(1, pager.getCurrentItem());
        Places.shows(main, R.id.list_places, "Mahalle Market");
    }

    @Test
    public void theLastPassPageShowsTheFuelPassInfo() throws Exception {
        MainActivity main = explore();
        Places.shows(main, R.id.list_places, "Demo Restoran", "Kafe Moda", "Boğaz Lokantası");
        ((ViewPager) Places.find(main, R.id.viewpager_pass)).setCurrentItem(6);
        TextView info = Places.find(main, R.id.txt_empty_places);
        App.await(() -> info.getText().length() > 0);
        assertEquals("FuelPass ile anlaşmalı akaryakıt istasyonlarında kartınızla ödeme yapabilirsiniz.", info.getText().toString());
        assertEquals(View.GONE, Places.find(main, R.id.list_places).getVisibility());
    }

    @Test
    public void theMapShowsThePlacesAroundTheCameraAndTheirInfoWindowsOpenTheDetail() throws Exception {
        // Registers a package under the Play services name with the shadow package manager, so the
        // map screen finds it installed. The same setup repeats in every map test.
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
        MainActivity main = explore();
        Places.shows(main, R.id.list_places, "Demo Restoran", "Kafe Moda", "Boğaz Lokantası");
        // The toolbar's second right icon switches explore to the map fragment.
        Places.click(main.findViewById(R.id.toolbar_hamburger), R.id.img_right_second);
        assertTrue(Places.screen(main) instanceof MapPlaceListFragment);
        MapView map = Places.find(main, R.id.mapView);
        // Markers are located by their content description. The wait ends once the Boğaz Lokantası
        // marker exists.
        App.await(() -> Places.described(map, "Boğaz Lokantası") != null);
        assertEquals("40.99", Places.request("getNearestPlaceNew").get("geo_x"));
        Places.described(map, "Kafe Moda").performClick();
        assertEquals("Moda Cad. 20", Places.text(map, R.id.txt_place_address));
        ((View) map.findViewById(R.id.txt_place_name).getParent()).performClick();
        Intent detail = App.nextStarted();
        assertEquals("B2", ((PlaceModel) detail.getParcelableExtra("placeDetail")).getBRANCH_ID());
        assertEquals("restaurantPass", detail.getStringExtra("passType"));
    }

    @Test
    public void twoBranchesOfOneBrandOnTheMapEachShowTheirOwnAddress() throws Exception {
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
        MainActivity main = explore(Places.start(false, null, () -> {
            // Copies the second seeded place, Kafe Moda, under a new branch id, address and
            // latitude. This gives one brand at two locations.
            Map<String, String> branch = new HashMap<>(CardServer.places.get(1));
            branch.putAll(Map.of("BRANCH_ID", "B7", "ADDRESS", "Bahariye Cad. 40", "GEO_X", "40.9880"));
            CardServer.places.add(branch);
        }));
        // The copy is listed before Demo Restoran, and the original Kafe Moda stays third.
        Places.shows(main, R.id.list_places, "Kafe Moda", "Demo Restoran", "Kafe Moda");
        Places.click(main.findViewById(R.id.toolbar_hamburger), R.id.img_right_second);
        MapView map = Places.find(main, R.id.mapView);
        ArrayList<View> branches = new ArrayList<>();
        // The buffer is cleared on every poll so that matches from earlier polls do not pile up.
        // The wait ends when two markers share the brand name.
        App.await(() -> {
            branches.clear();
            map.findViewsWithText(branches, "Kafe Moda", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return branches.size() == 2;
        });
        // Each marker click shows that marker's info window. Two distinct addresses prove the
        // branches are not merged under one brand.
        Set<String> addresses = new HashSet<>();
        for (View marker : branches) {
            marker.performClick();
            addresses.add(Places.text(map, R.id.txt_place_address));
        }
        assertEquals(Set.of("Moda Cad. 20", "Bahariye Cad. 40"), addresses);
    }

    @Test
    public void theMapOpensForAPassNotListedYet() throws Exception {
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
        MainActivity main = explore();
        Places.shows(main, R.id.list_places, "Demo Restoran", "Kafe Moda", "Boğaz Lokantası");
        ((ViewPager) Places.find(main, R.id.viewpager_pass)).setCurrentItem(6);
        App.settle();
        Places.click(main.findViewById(R.id.toolbar_hamburger), R.id.img_right_second);
        MapView map = Places.find(main, R.id.mapView);
        App.await(() -> Places.described(map, "Yol Akaryakıt") != null);
        assertEquals("fuelPass", Places.request("getNearestPlaceNew").get("placeType"));
    }

    @Test
    public void aPlaceLinkOpensThatPlace() throws Exception {
        // The place link carries a pass type and a branch id. The app looks up B3 by placeId and
        // opens its detail without any taps.
        Places.start(false, "sodexomobil://KesfetMekan/restaurantPass/B3");
        App.await(() -> Places.asked("getNearestPlaceNew", "placeId", "B3"));
        Intent detail = App.awaitStarted();
        assertEquals("Boğaz Lokantası", ((PlaceModel) detail.getParcelableExtra("placeDetail")).getBRANDNAME());
    }

    @Test
    public void aPassLinkTurnsThePagerToThatPass() throws Exception {
        // The pass link turns the pager to item 1 and lists that pass's places.
        MainActivity main = Places.start(false, "sodexomobil://KesfetGiftPassKarma");
        App.await(() -> Places.find(main, R.id.viewpager_pass) != null
                && ((ViewPager) Places.find(main, R.id.viewpager_pass)).getCurrentItem() == 1);
        Places.shows(main, R.id.list_places, "Mahalle Market");
    }
}
