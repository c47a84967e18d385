/*
 * End-to-end tests of the campaign screens, run against a stub card server. Each test starts the
 * app through CardApp as a guest, as a logged-in user or from a link. It reaches the list by
 * drawer row or the dashboard, then checks rows, the detail screen, the code request and the share
 * intent. Read marks and codes are checked in AppPreferences, and server calls through
 * CardApp.lastRequest. CardServer.log and CardServer.failNext control what the server has recorded
 * and what it returns. Content's list helper waits for an adapter to fill before any row is read.
 */
package campaigns;

import static campaigns.Content.list;
import static campaigns.Content.row;
import static campaigns.Content.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.CardApp.drawerRow;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.campaign.Campaign;
import com.brabebex.sodexo.login.LoginActivity;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.sodexoclub.SodexoClubDetailActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** Cardo Club: the campaign list, a campaign from a link, its detail, its code and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class ClubTest {

    /** Taps the campaign at this list position and opens the detail screen the app asks for. */
    private static SodexoClubDetailActivity open(MainActivity main, int position) {
        // The list is expected to hold 3 rows, with the banner at 0 and campaigns at 1 and 2, so
        // callers pass 1 or 2.
        row(list(main, R.id.list_campaign, 3), position).findViewById(R.id.img_sodexo_club).performClick();
        return (SodexoClubDetailActivity) CardApp.next(SodexoClubDetailActivity.class);
    }

    /**
     * The new-item badge on a row is VISIBLE until that campaign has been opened, then GONE.
     */
    private static int badge(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.txt_new_item).getVisibility();
    }

    @Test
    public void theClubRowListsTheCampaignsUnderTheBannerAndAnOpenedOneIsNoLongerNew() throws Exception {
        MainActivity main = CardApp.guest();
        drawerRow(main, "Cardo Club");
        RecyclerView list = list(main, R.id.list_campaign, 3);
        assertNotNull(row(list, 0).findViewById(R.id.img_sodexoclub_banner));
        assertEquals("Hafta Sonu İndirimi", text(row(list, 1), R.id.txt_title));
        assertEquals(View.VISIBLE, badge(list, 1));
        // Before anything is opened, the test expects getCampaignCount for id 2 to read 1.
        assertEquals(1, AppPreferences.getInstance(main).getCampaignCount("2"));
        row(list, 1).findViewById(R.id.img_sodexo_club).performClick();
        // The started intent carries the tapped campaign as a Parcelable under campaign, and row 1
        // is the campaign with ID 1.
        Intent detail = App.nextStarted();
        assertEquals(SodexoClubDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", ((Campaign) detail.getParcelableExtra("campaign")).getID());
        // Going to the home row and back builds the list again, so campaign 1's badge now reflects
        // the read mark saved when it was opened, while campaign 2 is still new.
        drawerRow(main, "Ana Sayfa");
        drawerRow(main, "Cardo Club");
        list = list(main, R.id.list_campaign, 3);
        assertEquals(View.GONE, badge(list, 1));
        assertEquals(View.VISIBLE, badge(list, 2));
    }

    @Test
    public void aCampaignLinkOpensThatCampaign() throws Exception {
        // No seeding is needed here. The link's last path segment names the campaign, and the same
        // id goes to the server as campaingID in the getCampaing request.
        Content.start("sodexomobil://SodexoClubKampanya/2", () -> { });
        Intent detail = App.awaitStarted();
        assertEquals(SodexoClubDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Yeni Mekanlar", ((Campaign) detail.getParcelableExtra("campaign")).getTITLE());
        assertEquals("2", CardApp.lastRequest("getCampaing").get("campaingID"));
    }

    @Test
    public void aDashboardCampaignShowsItsDetailAndOpensItsLinkInTheBrowser() throws Exception {
        MainActivity main = CardApp.guest();
        RecyclerView campaigns = list(main, R.id.list_dashboard, 3);
        RecyclerView row = row(campaigns, 1).findViewById(R.id.list_campaign);
        // The dashboard's campaign row has its own nested adapter that fills separately, so the
        // test waits for its two campaigns before tapping.
        App.await(() -> row.getAdapter() != null && row.getAdapter().getItemCount() == 2);
        row(row, 0).findViewById(R.id.ivCampaign).performClick();
        SodexoClubDetailActivity detail = (SodexoClubDetailActivity) CardApp.next(SodexoClubDetailActivity.class);
        assertEquals("Hafta Sonu İndirimi", text(detail.findViewById(R.id.toolbar_blue), R.id.tv_back));
        assertTrue(text(detail.findViewById(android.R.id.content), R.id.txt_description).startsWith("Anlaşmalı restoranlarda %20 indirim."));
        // The subtext reaches the web view as HTML through loadDataWithBaseURL and shows the bold
        // title.
        assertEquals("<b>Hafta Sonu İndirimi</b>", shadowOf((WebView) detail.findViewById(R.id.web_subtext)).getLastLoadDataWithBaseURL().data);
        // The detail button hands the campaign's URL to the browser in an ACTION_VIEW intent.
        CardApp.tap(detail.findViewById(android.R.id.content), R.id.btn_campaign_detail);
        Intent browser = App.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.com/kampanya/1"), browser.getData());
    }

    @Test
    public void aUserGetsACampaignCodeThatIsKept() throws Exception {
        MainActivity main = CardApp.loggedIn();
        drawerRow(main, "Cardo Club");
        SodexoClubDetailActivity detail = open(main, 1);
        // A logged-in tap requests a code, and the button text changes only when the answer
        // arrives, so the test waits for the code to appear.
        CardApp.tap(detail.findViewById(android.R.id.content), R.id.btn_campaign);
        App.await(() -> text(detail.findViewById(android.R.id.content), R.id.btn_campaign).contains("SDX1"));
        String code = AppPreferences.getInstance(main).getCampaign("1");
        assertTrue(code.startsWith("SDX1"));
        // The button shows the campaign_code label and the saved code on two lines.
        assertEquals(detail.getString(R.string.campaign_code) + "\n" + code, text(detail.findViewById(android.R.id.content), R.id.btn_campaign));
        // The server log is cleared so that the null lastRequest below shows that reopening and
        // tapping again sent no new code request and that the saved code was reused.
        CardServer.log.clear();
        SodexoClubDetailActivity again = open(main, 1);
        assertEquals(detail.getString(R.string.campaign_code) + "\n" + code, text(again.findViewById(android.R.id.content), R.id.btn_campaign));
        CardApp.tap(again.findViewById(android.R.id.content), R.id.btn_campaign);
        assertNull(CardApp.lastRequest("getCampaingCode"));
    }

    @Test
    public void sharingACampaignSendsItsPictureAndText() throws Exception {
        MainActivity main = CardApp.guest();
        drawerRow(main, "Cardo Club");
        SodexoClubDetailActivity detail = open(main, 1);
        detail.findViewById(R.id.img_right).performClick();
        Intent chooser = App.awaitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps a SEND intent whose text is the campaign title plus a hashtag and
        // whose stream is a content URI under the app's file provider authority.
        assertEquals("Hafta Sonu İndirimi #Cardo", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.brabebex.sodexo.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void readMarksOutliveTheProcessAndSeenCampaignsStayNew() throws Exception {
        MainActivity main = CardApp.guest();
        drawerRow(main, "Cardo Club");
        open(main, 2);
        // Clearing the campaign held by userHelper and starting a new guest activity drop what was
        // in memory, so the badges below can only come from saved read marks.
        main.userHelper.setCampaign(null);
        main = CardApp.guest();
        drawerRow(main, "Cardo Club");
        RecyclerView list = list(main, R.id.list_campaign, 3);
        // Campaign 1 was only listed, never opened, so it keeps its badge, while the opened
        // campaign 2 loses it.
        assertEquals(View.VISIBLE, badge(list, 1));
        assertEquals(View.GONE, badge(list, 2));
    }

    @Test
    public void aGuestIsSentToLogInForACodeAndAFailedRequestGivesNone() throws Exception {
        MainActivity main = CardApp.guest();
        drawerRow(main, "Cardo Club");
        SodexoClubDetailActivity detail = open(main, 1);
        CardApp.tap(detail.findViewById(android.R.id.content), R.id.btn_campaign);
        // A guest's tap shows the usernotlogin message instead of requesting a code, and
        // confirming it starts LoginActivity.
        assertEquals(main.getString(R.string.usernotlogin), CardApp.message());
        CardApp.answer(R.id.btn_positive);
        assertEquals(LoginActivity.class.getName(), App.nextStarted().getComponent().getClassName());
        assertNull(CardApp.lastRequest("getCampaingCode"));

        main = CardApp.loggedIn();
        drawerRow(main, "Cardo Club");
        SodexoClubDetailActivity again = open(main, 1);
        // failNext is set to 1 just before the tap, so the code request that follows fails.
        CardServer.failNext = 1;
        CardApp.tap(again.findViewById(android.R.id.content), R.id.btn_campaign);
        App.await(() -> CardApp.dialog() != null);
        // After the failure the button keeps its get_campaign_code label and no code is stored, so
        // getCampaign returns an empty string.
        assertEquals(main.getString(R.string.get_campaign_code), text(again.findViewById(android.R.id.content), R.id.btn_campaign));
        assertEquals("", AppPreferences.getInstance(main).getCampaign("1"));
    }

    @Test
    public void aCampaignWithoutCodesHidesTheCodeButtonAndItsBareLinkOpensOverHttp() throws Exception {
        // The seed runs after the stub is reset and before launch, and gives the second campaign a
        // URL without a scheme.
        Content.start("sodexomobil://SodexoClubKampanya/2", () -> CardServer.campaigns.get(1).put("URL", "example.com/yeni"));
        SodexoClubDetailActivity detail = (SodexoClubDetailActivity) CardApp.next(SodexoClubDetailActivity.class);
        View screen = detail.findViewById(android.R.id.content);
        // This campaign offers no codes, so its code button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_campaign).getVisibility());
        CardApp.tap(screen, R.id.btn_campaign_detail);
        assertEquals(Uri.parse("http://example.com/yeni"), App.nextStarted().getData());
    }
}
