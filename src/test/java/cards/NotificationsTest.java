/*
 * Checks the notification inbox opened from the drawer's bell icon: listing, read marking,
 * deletion, the detail screen and the empty and guest cases. withPushes resets the app, seeds the
 * stub push panel for this device, logs in as the demo user and taps the bell. It returns once the
 * content area has settled. content, list and rows then read the screen back. rows turns each
 * laid-out row into a short string, so one list equality checks both the order and the unread
 * markers.
 */
package cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.notifications.NotificationDetailActivity;
import com.garvaren.wiapush.WIAPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.dashboard.DashboardFragment;
import notifications.NotificationsFragment;
import testutil.App;
import testutil.CardApp;

/** The push inbox from the drawer's bell, and one push read in full. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class NotificationsTest {

    /**
     * Reads whichever fragment currently fills the main content container, so tests can assert
     * which screen a tap led to.
     */
    static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /** The demo user's app with these pushes (title, text pairs, oldest first) in the device's inbox. */
    static MainActivity withPushes(String... pushes) throws Exception {
        // Starts from a fresh app before seeding, so pushes from earlier tests don't reach the
        // inbox.
        CardApp.fresh();
        String device = WIAPush.getInstance().getDeviceId(RuntimeEnvironment.getApplication());
        // Arguments are consumed as (title, text) pairs; an odd count makes pushes[i + 1] run past
        // the end of the array.
        for (int i = 0; i < pushes.length; i += 2) {
            App.panel().sendPush(device, pushes[i], pushes[i + 1]);
        }
        stub.card.CardServer.users.get(CardApp.DEMO_ID).permsSet = true;
        MainActivity main = CardApp.asDemo();
        // The bell lives in the drawer's navigation view, so the drawer is opened before the
        // click.
        main.openLeftMenu();
        main.findViewById(R.id.navigation_view).findViewById(R.id.img_notifications).performClick();
        App.settle();
        return main;
    }

    static RecyclerView list(MainActivity main) {
        return content(main).getView().findViewById(R.id.list_notification);
    }

    /** Each row as its title, with "*" after an unread one. */
    static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list(main);
        // Only walks children the RecyclerView has laid out, not every adapter item; the short
        // lists here fit on the qualified screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.txt_title)).getText()
                    + (row.findViewById(R.id.img_status).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return rows;
    }

    @Test
    public void theBellListsThePushesNewestFirstAndOpeningOneMarksItRead() throws Exception {
        // Kampanya is sent first and Bakiye second, so newest-first order puts Bakiye on top, and
        // both start unread.
        MainActivity main = withPushes("Kampanya", "Yeni kampanya", "Bakiye", "Kartınıza yükleme yapıldı");
        assertTrue(content(main) instanceof NotificationsFragment);
        App.await(() -> rows(main).equals(List.of("Bakiye*", "Kampanya*")));
        // Opening the top row (Bakiye) clears its marker, and the unread badge drops from 2 to 1.
        list(main).getChildAt(0).performClick();
        App.await(() -> rows(main).equals(List.of("Bakiye", "Kampanya*")));
        assertEquals("1", ((TextView) content(main).getView().findViewById(R.id.txt_badge)).getText().toString());
        Intent detail = App.nextStarted();
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Row 1 is now Kampanya; deleting it leaves only the already-read Bakiye.
        list(main).getChildAt(1).findViewById(R.id.img_delete).performClick();
        App.await(() -> rows(main).equals(List.of("Bakiye")));
    }

    @Test
    public void aPushOpensWithItsWholeText() throws Exception {
        MainActivity main = withPushes("Bakiye", "Kartınıza 300,00 TL yükleme yapıldı");
        // Waits for the single pushed row to be laid out before clicking it.
        App.await(() -> list(main).getChildCount() == 1);
        list(main).getChildAt(0).performClick();
        Activity detail = CardApp.next(NotificationDetailActivity.class);
        assertEquals("Kartınıza 300,00 TL yükleme yapıldı", ((TextView) detail.findViewById(R.id.txt_notification)).getText().toString());
        // The detail screen's back label reuses the toolbar_notification string.
        assertEquals(detail.getString(R.string.toolbar_notification), ((TextView) detail.findViewById(R.id.tv_back)).getText().toString());
    }

    @Test
    public void anEmptyInboxSaysSoAndAGuestIsAskedToLogIn() throws Exception {
        // A guest tapping the bell gets the not-logged-in message, and the content stays on the
        // dashboard.
        MainActivity guest = CardApp.guest();
        guest.openLeftMenu();
        guest.findViewById(R.id.navigation_view).findViewById(R.id.img_notifications).performClick();
        App.settle();
        assertEquals(guest.getString(R.string.usernotlogin), CardApp.message());
        assertTrue(content(guest) instanceof DashboardFragment);

        // With no arguments the seeding loop never runs, so the inbox is empty and its empty-state
        // view must appear.
        MainActivity main = withPushes();
        App.await(() -> content(main).getView().findViewById(R.id.tv_no_notification).getVisibility() == View.VISIBLE);
    }
}
