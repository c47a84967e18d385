/*
 * Robolectric tests of the home screen and its content rows. A user without cards gets
 * HomeFragment with an add-card prompt, and only a RESULT_OK from AddCardActivity swaps it for
 * DashboardFragment. The rows of nearby places, campaigns and articles list stub-server data, and
 * each entry opens its detail activity with a parcelable extra. Dash helpers (row, texts, screen)
 * read the UI, and App and CardApp wait, tap, answer dialogs and capture the next started intent.
 */
package dashboard;

import static dashboard.Dash.row;
import static dashboard.Dash.screen;
import static dashboard.Dash.shown;
import static dashboard.Dash.text;
import static dashboard.Dash.texts;
import static dashboard.Dash.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.CardApp.answer;
import static testutil.CardApp.showing;
import static testutil.CardApp.tap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.cardoperations.AddCardActivity;
import com.brabebex.sodexo.core.campaign.Campaign;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;
import com.brabebex.sodexo.core.valdetec.ValdeTec;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.places.placedetail.PlaceDetailActivity;
import com.brabebex.sodexo.sodexoclub.SodexoClubDetailActivity;
import com.brabebex.sodexo.valdetec.ValdeTecDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dashboard.DashboardFragment;
import app.dashboard.HomeFragment;
import explore.ExploreFragment;
import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** The home of a user without cards, and the rows of nearby places, campaigns and İyi Yaşa. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void aUserWithoutCardsGetsTheHomeWithTheAddCardPromptUntilACardIsAdded() throws Exception {
        // The seed removes the only card from the demo user and gives the user a tcNo before the
        // profile update below.
        MainActivity main = Dash.demo(false, null, () -> {
            DashboardTest.noPopups();
            CardServer.cards.get(DashboardTest.FIRST).owner = null;
            CardServer.users.get(CardApp.DEMO_ID).tcNo = "12345678901";
        });
        // Without a card the balance shows the "-" placeholder and the refresh button is hidden.
        assertEquals("-", text(main, R.id.txt_actualbalance));
        assertEquals(View.GONE, shown(main, R.id.refreshButton));
        // The profile opens from the image in the navigation drawer; btn_update then saves it.
        tap(main.findViewById(R.id.navigation_view), R.id.img_profile);
        tap(view(main), R.id.btn_update);
        App.await(() -> showing("Bilgileriniz güncellendi."));
        answer(R.id.btn_positive);
        // Saving the profile does not leave the card-less home; the add-card prompt is still
        // there.
        assertTrue(screen(main) instanceof HomeFragment);
        assertEquals(main.getString(R.string.add_card_info), text(main, R.id.tv_cardInfo));

        tap(view(main), R.id.tv_cardInfo);
        Intent adding = App.nextStarted();
        assertEquals(AddCardActivity.class.getName(), adding.getComponent().getClassName());
        // The add-card screen is started for a result with request code 2000, and that is the code
        // under which the result comes back below.
        assertEquals(2000, shadowOf(main).getNextStartedActivityForResult().requestCode);
        shadowOf(main).receiveResult(adding, Activity.RESULT_OK, null);
        // The result is handled asynchronously, so settle must run before the screen check.
        App.settle();
        assertTrue(screen(main) instanceof DashboardFragment);
    }

    @Test
    public void theThreeNearestPlacesShowAndLeadToTheirDetailTheFavouritesDirectionsAndExplore() throws Exception {
        MainActivity main = Dash.demo(true, null, () -> {
            DashboardTest.noPopups();
            // B7 lies 0.001 degrees north and east of the device position (40.99, 29.03 in the
            // directions link below), so it sorts first among the three nearest.
            CardServer.addPlace("B7", "Moda Pide", 40.991, 29.031, "restaurantPass", "8.0");
        });
        RecyclerView places = row(main, R.id.list_places, 3);
        // texts joins the row names with "|" in list order, nearest first.
        assertEquals("Moda Pide|Demo Restoran|Kafe Moda", texts(places, R.id.tvPlaceName));

        places.getChildAt(0).findViewById(R.id.layout_place).performClick();
        Intent detail = App.nextStarted();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail activity receives the tapped place as a PlaceModel under "placeDetail".
        assertEquals("B7", ((PlaceModel) detail.getParcelableExtra("placeDetail")).getBRANCH_ID());

        places.getChildAt(0).findViewById(R.id.img_more).performClick();
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 of the overflow list adds the place to favourites; the stub user's favourites
        // list then holds B7.
        actions.performItemClick(actions.getChildAt(0), 0, 0);
        App.await(() -> showing("Mekan favorilerinize eklendi."));
        assertTrue(CardServer.users.get(CardApp.DEMO_ID).favorites.contains("B7"));
        answer(R.id.btn_positive);
        // The dialog was answered, so the menu is reopened and the list fetched again before
        // picking item 1.
        places.getChildAt(0).findViewById(R.id.img_more).performClick();
        actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        actions.performItemClick(actions.getChildAt(1), 1, 1);
        // Item 1 starts directions from the device position to the place, each coordinate printed
        // with six decimals: 40.99 becomes 40.990000.
        assertEquals("http://maps.google.com/maps?saddr=40.990000,29.030000&daddr=40.991000,29.031000", App.nextStarted().getDataString());

        // The footer under the row switches the main screen to ExploreFragment.
        tap(view(main), R.id.tv_footer);
        assertTrue(screen(main) instanceof ExploreFragment);
    }

    @Test
    public void theNearbyPlacesFollowTheDevice() throws Exception {
        MainActivity main = Dash.demo(true, null, DashboardTest::noPopups);
        assertEquals("Demo Restoran|Kafe Moda|Boğaz Lokantası", texts(row(main, R.id.list_places, 3), R.id.tvPlaceName));
        // The device moves to 39.90, 32.86. The places only change once a location-permission
        // result arrives, here request code 100 with the grant, after which a single stub place
        // lists.
        App.at(39.90, 32.86);
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Ankara Sofrası", texts(row(main, R.id.list_places, 1), R.id.tvPlaceName));
    }

    @Test
    public void theCampaignRowShowsTheCampaignsAndOpensOne() throws Exception {
        MainActivity main = CardApp.guest();
        // The guest home lists two campaigns; the second opens the detail activity with a Campaign
        // under "campaign".
        RecyclerView campaigns = row(main, R.id.list_campaign, 2);
        campaigns.getChildAt(1).findViewById(R.id.ivCampaign).performClick();
        Intent detail = App.nextStarted();
        assertEquals(SodexoClubDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Yeni Mekanlar", ((Campaign) detail.getParcelableExtra("campaign")).getTITLE());
    }

    @Test
    public void theIyiYasaRowShowsTheArticlesAndOpensOne() throws Exception {
        MainActivity main = CardApp.loggedIn();
        // A logged-in user gets two articles; the first opens ValdeTecDetailActivity with its
        // ValdeTec under "valdetec".
        RecyclerView articles = row(main, R.id.list_valdetec, 2);
        assertEquals("Sağlıklı Beslenme|Düzenli Egzersiz", texts(articles, R.id.tvTitle));
        articles.getChildAt(0).findViewById(R.id.layout_valdetec).performClick();
        Intent detail = App.nextStarted();
        assertEquals(ValdeTecDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Sağlıklı Beslenme", ((ValdeTec) detail.getParcelableExtra("valdetec")).getTITLE());
    }
}
