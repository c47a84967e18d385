/*
 * End-to-end tests of the ValdeTec content screens, run against the stub card server. They cover
 * the drawer list with its new-item badges and saved read marks, links that open a single item,
 * and the item page in a WebView. They also cover the share dialog that lists only some installed
 * apps, and the alert shown for a certificate error. Navigation and waiting go through CardApp,
 * App and Content's list helpers, which wait for adapters to fill before rows are read.
 */
package campaigns;

import static campaigns.Content.list;
import static campaigns.Content.row;
import static campaigns.Content.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.CardApp.drawerRow;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.valdetec.ValdeTec;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.valdetec.ValdeTecDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.App;
import testutil.CardApp;

/** İyi Yaşa: the content list, an item from a link, an item's page and sharing its link. */
@RunWith(RobolectricTestRunner.class)
public class IyiYasaTest {

    /**
     * The new-item badge on a row is VISIBLE until that item has been opened, then GONE.
     */
    private static int badge(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.txt_new_item).getVisibility();
    }

    /** The demo item's page, opened from the dashboard's İyi Yaşa row. */
    private static ValdeTecDetailActivity fromDashboard() throws Exception {
        MainActivity main = CardApp.guest();
        // Row 2 of the three-row dashboard holds a nested item list with its own adapter, so the
        // helper waits for both items before tapping the first.
        RecyclerView items = row(list(main, R.id.list_dashboard, 3), 2).findViewById(R.id.list_valdetec);
        App.await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
        row(items, 0).findViewById(R.id.layout_valdetec).performClick();
        return (ValdeTecDetailActivity) CardApp.next(ValdeTecDetailActivity.class);
    }

    /**
     * Builds a share target the package manager can resolve, setting the package on both the
     * activity and its ApplicationInfo, and using a fixed label as the name the dialog shows.
     */
    private static ResolveInfo app(String packageName, String activity, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activity;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.activityInfo.applicationInfo.nonLocalizedLabel = label;
        return info;
    }

    @Test
    public void theDrawerRowListsTheItemsUnderTheBannerAndAnOpenedOneIsNoLongerNew() throws Exception {
        MainActivity main = CardApp.guest();
        drawerRow(main, "İyi Yaşa");
        // Three rows: the banner at 0 and the two items at 1 and 2.
        RecyclerView list = list(main, R.id.list_valdetec, 3);
        assertNotNull(row(list, 0).findViewById(R.id.img_valdetec_banner));
        assertEquals("Sağlıklı Beslenme", text(row(list, 1), R.id.txt_valdetec_title));
        assertEquals(View.VISIBLE, badge(list, 1));
        // Before anything is opened, the test expects getValdetecId for id 2 to read 1.
        assertEquals(1, AppPreferences.getInstance(main).getValdetecId("2"));
        row(list, 1).findViewById(R.id.layout_valdetec).performClick();
        Intent detail = App.nextStarted();
        assertEquals(ValdeTecDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent carries the tapped item as a Parcelable under valdetec, and row 1 is
        // the first item.
        assertEquals("https://example.com/iyi-yasa/1", ((ValdeTec) detail.getParcelableExtra("valdetec")).getLINK());
        // Going to the home row and back builds the list again, so item 1's badge now reflects the
        // read mark saved when it was opened, while item 2 is still new.
        drawerRow(main, "Ana Sayfa");
        drawerRow(main, "İyi Yaşa");
        list = list(main, R.id.list_valdetec, 3);
        assertEquals(View.GONE, badge(list, 1));
        assertEquals(View.VISIBLE, badge(list, 2));
    }

    @Test
    public void anItemLinkOpensThatItem() throws Exception {
        // The link's last path segment picks the item, here the second seeded one.
        Content.start("sodexomobil://IyiYasaIcerik/2", () -> { });
        Intent detail = App.awaitStarted();
        assertEquals(ValdeTecDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Düzenli Egzersiz", ((ValdeTec) detail.getParcelableExtra("valdetec")).getTITLE());
    }

    @Test
    public void aDashboardItemShowsItsPageWithScriptsOn() throws Exception {
        ValdeTecDetailActivity detail = fromDashboard();
        WebView page = detail.findViewById(R.id.webview);
        // The page loads the item's own link with JavaScript enabled, and the toolbar's back label
        // shows the section title.
        assertEquals("https://example.com/iyi-yasa/1", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertEquals("İyi Yaşa", text(detail.findViewById(R.id.toolbar_blue), R.id.tv_back));
    }

    @Test
    public void sharingListsOnlyTheKnownAppsAndSendsTheLinkToThePickedOne() throws Exception {
        // Three apps are registered for text/plain SEND before the activity starts. The dialog is
        // expected to list only the first and third, in registration order, and to leave out the
        // notes app.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        for (ResolveInfo app : new ResolveInfo[] {app("com.whatsapp", "com.whatsapp.ContactPicker", "WhatsApp"),
                app("com.example.notes", "com.example.notes.Share", "Notlar"),
                app("com.twitter.android", "com.twitter.android.composer.ComposerActivity", "Twitter")}) {
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, app);
        }
        ValdeTecDetailActivity detail = fromDashboard();
        detail.findViewById(R.id.img_right).performClick();
        // settle lets the dialog's fragment transaction commit before it is looked up by its tag,
        // dialog.
        App.settle();
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog");
        ListView apps = dialog.getView().findViewById(R.id.lv_share);
        assertEquals(2, apps.getAdapter().getCount());
        assertEquals("Twitter", text(apps.getAdapter().getView(1, null, apps), R.id.tv_share));
        // Picking position 0 starts SEND explicitly on the first registered app's activity, with
        // the item's link as EXTRA_TEXT.
        apps.performItemClick(null, 0, 0);
        Intent shared = App.nextStarted();
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"), shared.getComponent());
        assertEquals("https://example.com/iyi-yasa/1", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void readMarksOutliveTheProcessAndACertificateErrorStopsThePage() throws Exception {
        MainActivity main = CardApp.guest();
        drawerRow(main, "İyi Yaşa");
        // Opening item 2 from the list saves its read mark, and a new guest activity then shows
        // only item 1 as new.
        row(list(main, R.id.list_valdetec, 3), 2).findViewById(R.id.layout_valdetec).performClick();
        main = CardApp.guest();
        drawerRow(main, "İyi Yaşa");
        RecyclerView list = list(main, R.id.list_valdetec, 3);
        assertEquals(View.VISIBLE, badge(list, 1));
        assertEquals(View.GONE, badge(list, 2));

        ValdeTecDetailActivity detail = fromDashboard();
        WebView page = detail.findViewById(R.id.webview);
        boolean[] cancelled = {false};
        // Calls the page's WebViewClient directly with an expired-certificate error and a handler
        // whose cancel records that it ran.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, "https://example.com/iyi-yasa/1"));
        // The client reports the error in an alert dialog, and its negative button has to reach
        // the handler's cancel, which cancelled[0] then shows.
        assertEquals("The certificate has expired.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        App.settle();
        assertTrue(cancelled[0]);
    }
}
