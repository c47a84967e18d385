/*
 * Checks the navigation drawer: its header for a guest and for a logged-in user, and where each
 * row leads. drawerRow taps a row by its title. Rows that swap the content fragment are checked
 * through content. Rows that start an activity are checked through App.nextStarted. Rows a guest
 * may not use are checked through the message shown and the unchanged content.
 */
package com.brabebex.sodexo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.CardApp.drawerPosition;
import static testutil.CardApp.drawerRow;
import static testutil.CardApp.message;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.cardoperations.CardManagementActivity;
import com.brabebex.sodexo.cardoperations.CardTransactionsActivity;
import com.brabebex.sodexo.cardoperations.checqueoperation.AddCheckqueActivity;
import com.brabebex.sodexo.contactus.ContactUsActivity;
import com.brabebex.sodexo.sodexoclub.SodexoClubListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.brirelix.OnlinePaymentPlacesFragment;
import app.brivovex.ui.BrivovexFragment;
import app.dashboard.DashboardFragment;
import app.valdetec.ValdeTecFragment;
import explore.ExploreFragment;
import favorites.FavoritesFragment;
import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** The drawer: its header for a guest and a user, and where each row leads. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /**
     * Reads text from a view inside the drawer's navigation view.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(R.id.navigation_view).findViewById(id)).getText().toString();
    }

    @Test
    public void theHeaderShowsTheLoginButtonToAGuestAndTheLoginDatesToAUser() throws Exception {
        MainActivity guest = CardApp.guest();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.layout_login_date_info).getVisibility());
        // The footer shows the app version, 2.4.4.
        assertTrue(text(guest, R.id.tv_left_footer_version_view).contains("2.4.4"));

        // The last login is set on the stub server before logging in, so the header shows a date
        // row starting with the last_login_date label.
        CardServer.users.get(CardApp.DEMO_ID).lastLogin = "2026-12-01 09:30:00";
        MainActivity user = CardApp.loggedIn();
        assertEquals(View.GONE, user.findViewById(R.id.btn_login).getVisibility());
        assertTrue(text(user, R.id.txt_login_date).startsWith(user.getString(R.string.last_login_date)));
    }

    @Test
    public void aGuestsRowsOpenTheirScreensAndTheOnesNeedingALoginAskForIt() throws Exception {
        MainActivity main = CardApp.guest();
        String[] rows = {"Cardo'lu Mekânlar", "Online Alışveriş", "Cardo Club", "İyi Yaşa", "Ana Sayfa"};
        Class<?>[] screens = {ExploreFragment.class, OnlinePaymentPlacesFragment.class, SodexoClubListFragment.class,
                ValdeTecFragment.class, DashboardFragment.class};
        for (int i = 0; i < rows.length; i++) {
            // The row title doubles as the assertion message, so a failure names the row.
            drawerRow(main, rows[i]);
            assertTrue(rows[i], screens[i].isInstance(content(main)));
        }
        // Ana Sayfa was the last row tapped, so after Favorilerim is refused the content is still
        // the dashboard.
        drawerRow(main, "Favorilerim");
        assertEquals(main.getString(R.string.usernotlogin), message());
        assertTrue(content(main) instanceof DashboardFragment);
        // drawerPosition returns -1 for a title that isn't in the guest's drawer.
        assertEquals(-1, drawerPosition(main, "Brivovex"));
        assertEquals(-1, drawerPosition(main, "Çıkış Yap"));
    }

    @Test
    public void aUsersRowsOpenTheLoyaltyFavouritesAndCardScreens() throws Exception {
        MainActivity main = CardApp.loggedIn();
        // Loyalty has to be enabled for the Brivovex row to be there.
        assertTrue(AppPreferences.getInstance(main).isLoyaltyEnabled());
        drawerRow(main, "Brivovex");
        assertTrue(content(main) instanceof BrivovexFragment);
        drawerRow(main, "Favorilerim");
        assertTrue(content(main) instanceof FavoritesFragment);
        // These rows start activities instead of swapping the content fragment.
        String[] rows = {"Kart İşlemleri", "Kart Hareketleri", "Mobil Çek Girişi", "Bize Ulaşın"};
        Class<?>[] screens = {CardManagementActivity.class, CardTransactionsActivity.class, AddCheckqueActivity.class,
                ContactUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            drawerRow(main, rows[i]);
            assertEquals(rows[i], screens[i].getName(), App.nextStarted().getComponent().getClassName());
        }
        // With the user's card list emptied, the card management row shows the no-card error
        // instead of starting its screen.
        main.userHelper.getCardList().clear();
        drawerRow(main, "Kart İşlemleri");
        assertEquals(main.getString(R.string.no_card_error), message());
    }
}
