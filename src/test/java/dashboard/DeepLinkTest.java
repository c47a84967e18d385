package dashboard;

import static dashboard.Dash.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.CardApp.drawerRow;

import android.content.Intent;

import com.brabebex.sodexo.cardoperations.AddCardActivity;
import com.brabebex.sodexo.cardoperations.CardManagementActivity;
import com.brabebex.sodexo.cardoperations.CardTransactionsActivity;
import com.brabebex.sodexo.contactus.ContactUsActivity;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.mobilepayment.MPActivity;
import com.brabebex.sodexo.sodexoclub.SodexoClubListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.brivovex.ui.BrivovexFragment;
import app.otp.ProfileFragment;
import app.valdetec.ValdeTecFragment;
import explore.ExploreFragment;
import favorites.FavoritesFragment;
import testutil.App;

/** The app opened by a sodexomobil:// link lands on the dashboard, which opens the linked screen once. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    static MainActivity open(String link) throws Exception {
        return Dash.demo(false, "sodexomobil://" + link, DashboardTest::noPopups);
    }

    @Test
    public void linksToScreensOfTheMainScreenShowThem() throws Exception {
        // Parallel arrays: each link is paired with the fragment it should show, and the link is
        // the assertion message.
        String[] links = {"Kesfet", "Favorilerim", "SodexoClub", "Profilim", "IyiYasa", "Brivovex"};
        Class<?>[] screens = {ExploreFragment.class, FavoritesFragment.class, SodexoClubListFragment.class, ProfileFragment.class,
                ValdeTecFragment.class, BrivovexFragment.class};
        for (int i = 0; i < links.length; i++) {
            assertTrue(links[i], screens[i].isInstance(screen(open(links[i]))));
        }
    }

    @Test
    public void linksToOtherScreensStartThemOnceAndPlusWithItsToken() throws Exception {
        // Each link opens its own app, so each started intent is read once. Only the last one,
        // "MPayment/9001", is checked for its path segment arriving as the pushId extra.
        String[] links = {"BizeUlasin", "KartHareketleri", "KartEkleme", "KartIslemleri", "MPayment/9001"};
        Class<?>[] screens = {ContactUsActivity.class, CardTransactionsActivity.class, AddCardActivity.class,
                CardManagementActivity.class, MPActivity.class};
        Intent started = null;
        for (int i = 0; i < links.length; i++) {
            open(links[i]);
            started = App.nextStarted();
            assertEquals(links[i], screens[i].getName(), started.getComponent().getClassName());
        }
        assertEquals("9001", started.getStringExtra("pushId"));

        MainActivity main = open("SodexoPlus");
        // The Plus splash is awaited instead of read at once, and it carries a token starting
        // "plus-".
        Intent plus = App.awaitStarted();
        assertEquals(com.brabebex.sodexo.plusapplication.splash.SplashActivity.class.getName(), plus.getComponent().getClassName());
        assertTrue(plus.getStringExtra("sodexoPlusToken").startsWith("plus-"));
        // Returning to the dashboard through the drawer must not follow the link a second time, so
        // nothing more is started.
        drawerRow(main, "Cardo'lu Mekânlar");
        drawerRow(main, "Ana Sayfa");
        assertNull(App.nextStarted());
    }
}
