/*
 * Robolectric tests of the Plus home activity: the five bottom-navigation tabs and their
 * containers, the basket badge, the region picked from the device's last known location, a back
 * stack per tab, the home tab's current-order card and its exit, and what happens when the stub
 * server stops. Each test seeds the stub through PlusStub or PlusCatalog where it needs a user,
 * address or order, enters the home screen through the shared support class, then drives the
 * views. It checks the fragments on top, which containers are visible, and the region and cart
 * held in the AppSession singleton. The location tests grant both location permissions and set a
 * GPS last known location before entering, so that position is in place when the home screen
 * starts.
 */
package plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.address.MyAddressesFragment;
import app.basket.BasketFragment;
import app.findrestaurant.FindRestaurantFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.plusapplication.home.HomeActivity;
import com.brabebex.sodexo.plusapplication.model.CartItem;
import com.brabebex.sodexo.plusapplication.model.CheckoutCart;
import com.brabebex.sodexo.plusapplication.screens.restaurantdetail.RestaurantDetailFragment;
import com.brabebex.sodexo.plusapplication.splash.SplashActivity;
import home.presenter.StatusFragment;
import session.AppSession;
import stub.plus.PlusCatalog;
import stub.plus.PlusStub;
import testutil.App;
import ui.orders.MyOrdersFragment;

/** The Plus home: tabs, region from the device location, the home tab, and the way back to the card app. */
@RunWith(RobolectricTestRunner.class)
public class PlusHomeTest extends PlusTestSupport {

    @Test
    public void fiveTabsEachShowTheirScreenAndTheBadgeCountsTheBasket() {
        PlusStub.addUser("ayse@example.com", "Secret123", "Ayşe", "Kaya");
        PlusCatalog.addAddress("ayse@example.com", "Ev", 1, "Moda Cad. 5");
        HomeActivity home = enterPlus();
        BottomNavigationView nav = home.findViewById(R.id.navigation_layout);
        // The three arrays run in parallel: index i pairs a menu item, its tab's container and the
        // fragment class expected on top there. Home comes last, so the loop ends back on the home
        // tab.
        int[] menu = {R.id.action_search, R.id.action_basket, R.id.action_my_orders, R.id.action_my_adresses, R.id.action_home};
        int[] container = {R.id.fragment_container2, R.id.fragment_container3, R.id.fragment_container4,
                R.id.fragment_container5, R.id.fragment_container1};
        Class<?>[] screens = {FindRestaurantFragment.class, BasketFragment.class, MyOrdersFragment.class,
                MyAddressesFragment.class, StatusFragment.class};
        for (int i = 0; i < menu.length; i++) {
            nav.setSelectedItemId(menu[i]);
            App.settle();
            // The failure message carries the index and the fragment actually found, to show which
            // tab went wrong.
            assertTrue(i + " " + top(home, container[i]), screens[i].isInstance(top(home, container[i])));
            // Exactly one tab container is visible after each selection: the selected tab's own.
            for (int other : container) {
                assertEquals(other == container[i], home.findViewById(other).getVisibility() == View.VISIBLE);
            }
        }
        // With no cart in the session the badge container is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.container_basket_badge).getVisibility());
        CheckoutCart cart = new CheckoutCart();
        cart.setItems(new ArrayList<>(List.of(new CartItem(), new CartItem())));
        // The cart is put into the session singleton directly, without using any screen. The badge
        // then shows "2", the number of CartItem entries in the cart.
        AppSession.INSTANCE.setCart(cart);
        App.settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.container_basket_badge).getVisibility());
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_basket_badge)).getText().toString());
    }

    @Test
    public void theDeviceLocationPicksTheRegionAndTheHomeTabShowsItsRestaurants() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // This position lies in Beşiktaş in the stub's regions, as the assertions below show.
        here.setLatitude(41.044);
        here.setLongitude(29.006);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        HomeActivity home = enterPlus();
        // The region is set asynchronously after the activity starts, so it is read only once it
        // is non-null.
        App.await(() -> AppSession.INSTANCE.getRegion() != null);
        assertEquals("Beşiktaş", AppSession.INSTANCE.getRegion().getRegionName());
        // With a region the home list shows two restaurants, not the five shown when the region
        // stays unset.
        App.await(() -> rows(home.findViewById(R.id.fragment_container1), R.id.rvOnlineRecommendation) == 2);
        // The location button on the home tab takes the region's name as its label.
        assertEquals("Beşiktaş", ((TextView) home.findViewById(R.id.btnStatusSearch)).getText().toString());
    }

    @Test
    public void aLocationOutsideEveryRegionLeavesTheRegionUnset() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location sea = new Location(LocationManager.GPS_PROVIDER);
        // This position lies outside every region in the stub.
        sea.setLatitude(35.0);
        sea.setLongitude(20.0);
        sea.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, sea);
        HomeActivity home = enterPlus();
        // The check waits until the home list has loaded before asserting, so the region is seen
        // to be still unset after that load. Five rows is the unnarrowed list.
        App.await(() -> rows(home.findViewById(R.id.fragment_container1), R.id.rvOnlineRecommendation) == 5);
        assertNull(AppSession.INSTANCE.getRegion());
    }

    @Test
    public void eachTabKeepsItsOwnStackAndBackGoesToTheTabBefore() {
        HomeActivity home = enterPlus();
        BottomNavigationView nav = home.findViewById(R.id.navigation_layout);
        App.await(() -> rows(home.findViewById(R.id.fragment_container1), R.id.rvOnlineRecommendation) == 5);
        RecyclerView list = home.findViewById(R.id.rvOnlineRecommendation);
        // Measure spec 0 means UNSPECIFIED with size 0, so the list measures to its content. The
        // layout then gives position 0 a holder to tap.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.restaurantContainer).performClick();
        App.settle();
        assertTrue(top(home, R.id.fragment_container1) instanceof RestaurantDetailFragment);
        // Going to the basket tab and back must not drop the detail screen pushed on the home tab.
        nav.setSelectedItemId(R.id.action_basket);
        App.settle();
        nav.setSelectedItemId(R.id.action_home);
        App.settle();
        assertTrue(top(home, R.id.fragment_container1) instanceof RestaurantDetailFragment);
        // The first back pops the detail within the home tab.
        home.onBackPressed();
        App.settle();
        assertTrue(top(home, R.id.fragment_container1) instanceof StatusFragment);
        // With the home tab at its root, back goes to the tab selected before it (the basket) and
        // makes that container visible, rather than finishing the activity.
        home.onBackPressed();
        App.settle();
        assertEquals(R.id.action_basket, nav.getSelectedItemId());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_container3).getVisibility());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backOnOneTabClosesOnlyThatTabsScreenAndLeavesTheOtherTabsScreenOpen() {
        HomeActivity home = enterPlus();
        BottomNavigationView nav = home.findViewById(R.id.navigation_layout);
        App.await(() -> rows(home.findViewById(R.id.fragment_container1), R.id.rvOnlineRecommendation) == 5);
        // Both tabs get a screen pushed: show-all on home, then the second category's results on
        // search.
        home.findViewById(R.id.btnShowAllRec).performClick();
        App.await(() -> top(home, R.id.fragment_container1) instanceof FindRestaurantFragment);
        nav.setSelectedItemId(R.id.action_search);
        App.settle();
        Fragment search = top(home, R.id.fragment_container2);
        View online = PlusDiscoveryTest.child(search, R.id.findRestaurantFragmentContainer).requireView();
        App.await(() -> rows(online, R.id.rvCuisine) == 5);
        PlusDiscoveryTest.row(online, R.id.rvCuisine, 1).findViewById(R.id.categoryContainer).performClick();
        // The tap on the category replaces the search tab's top fragment, which is kept to compare
        // identity later.
        App.await(() -> top(home, R.id.fragment_container2) != search);
        Fragment cuisine = top(home, R.id.fragment_container2);
        nav.setSelectedItemId(R.id.action_home);
        App.settle();
        // Back from the home tab pops only home's show-all screen.
        home.onBackPressed();
        App.settle();
        assertTrue(top(home, R.id.fragment_container1) instanceof StatusFragment);
        // The same fragment instance, not merely an equal screen, must still be on top of the
        // search tab.
        assertSame("the search tab's cuisine screen", cuisine, top(home, R.id.fragment_container2));
    }

    @Test
    public void theHomeTabShowsTheCurrentOrderAndGoesBackToTheCardApp() {
        PlusStub.addUser("ayse@example.com", "Secret123", "Ayşe", "Kaya");
        // An order is seeded for the user, so the home tab has a current order to show in its
        // card.
        PlusCatalog.addOrder("ayse@example.com", 101, 2, 60);
        HomeActivity home = enterPlus();
        // The order card appears only after the order loads.
        App.await(() -> home.findViewById(R.id.currentOrder).getVisibility() == View.VISIBLE);
        assertEquals("Moda Pizza", ((TextView) home.findViewById(R.id.tvRestaurantName)).getText().toString());
        // The card shows the order's status text as the stub reports it.
        assertEquals("Hazırlanıyor", ((TextView) home.findViewById(R.id.tvOrderStatus)).getText().toString());
        // The exit link finishes the Plus home activity, which returns to the activity beneath it.
        home.findViewById(R.id.ll_go_to_sodexo).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void withTheServerGoneTheHomeTabReportsTheErrorAndStaysUp() {
        PlusStub.addUser("ayse@example.com", "Secret123", "Ayşe", "Kaya");
        // SplashActivity is started with the Plus session token in the "sodexoPlusToken" extra. It
        // launches the home screen, whose Intent is captured instead of being run at once.
        start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("sodexoPlusToken", PlusStub.session("ayse@example.com")));
        Intent homeIntent = App.awaitStarted();
        // The stub is stopped between the splash and the home start, so the home screen loads with
        // no server behind it.
        PlusStub.stop();
        HomeActivity home = start(homeIntent);
        // The failure surfaces as a dialog, and the activity keeps running.
        App.await(() -> ShadowDialog.getLatestDialog() != null);
        App.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.isFinishing());
    }
}
