/*
 * Drives the Explore screen's search and filter under Robolectric against the stub card API. Each
 * test starts through explore, which launches the app logged out with Places.start, opens the
 * places list from the footer and waits for the three default places in their order. search then
 * opens the search fragment from the floating button, and pick chooses an entry in the spinner
 * dialog. A test checks two things: what the list shows, and the last request CardServer.log holds
 * for a command, so the parameters the screen sent can be asserted. After each test the running
 * MainActivity is torn down.
 */
package places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.search.filter.FilterFragment;
import app.search.filter.ResultFragment;
import app.search.filter.SearchFragment;
import stub.card.CardServer;
import testutil.App;

/** Search and filter from Explore, and their paged results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Runs after every test, failing ones too, so the static controller Places keeps is ended and
     * cleared before the next start.
     */
    @After
    public void close() {
        Places.close();
    }

    /**
     * The seed runs after the stub servers are set up and before the splash launches, so seeded
     * places are already in the card API's data when the first list loads.
     */
    private MainActivity explore(Runnable seed) throws Exception {
        MainActivity main = Places.start(false, null, seed);
        // The footer is awaited because the main screen can need more settle cycles than start
        // gives it before it inflates.
        App.await(() -> main.findViewById(R.id.tv_footer) != null);
        // Searched from the decor view, not content_main, since the footer lives in the window
        // outside the shown fragment.
        Places.click(main.getWindow().getDecorView(), R.id.tv_footer);
        Places.shows(main, R.id.list_places, "Demo Restoran", "Kafe Moda", "Boğaz Lokantası");
        return main;
    }

    /**
     * Builds on explore, so the search screen is always reached from a list already showing the
     * three default places.
     */
    private MainActivity search(Runnable seed) throws Exception {
        MainActivity main = explore(seed);
        Places.click(Places.screen(main).getView(), R.id.ib_floating_search);
        assertTrue(Places.screen(main) instanceof SearchFragment);
        App.settle();
        return main;
    }

    /**
     * Finds the row by id on the shown screen; findViewById also matches a view's own id, so the
     * click lands on the row itself.
     */
    private static void pick(MainActivity main, int row, String choice) {
        Places.click(Places.find(main, row), row);
        // The picker is a DialogFragment tagged fragment_spinner; each list entry equal to choice
        // is clicked, and when none matches nothing is picked and the caller's later step fails.
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_spinner");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (dialog.getListView().getItemAtPosition(i).equals(choice)) dialog.getListView().performItemClick(null, i, i);
        }
        App.settle();
    }

    @Test
    public void findsPlacesByName() throws Exception {
        // The typed "kafe" is sent as "KAFE": the screen upper-cases the name before asking
        // getRestaurantPassPointsNew.
        MainActivity main = search(() -> { });
        ((EditText) Places.find(main, R.id.edt_name)).setText("kafe");
        Places.click(Places.screen(main).getView(), R.id.btn_continue);
        assertTrue(Places.screen(main) instanceof ResultFragment);
        Places.shows(main, R.id.list_places, "Kafe Moda");
        Map<String, String> sent = Places.request("getRestaurantPassPointsNew");
        assertEquals("KAFE", sent.get("restaurantName"));
    }

    @Test
    public void findsPlacesByCityAndDistrict() throws Exception {
        MainActivity main = search(() -> { });
        pick(main, R.id.layout_city, "Ankara");
        // Districts load only after a city is picked; picking before getListDistrict for cityId 6
        // has been sent would find no district entries, and the settle after it lets the reply
        // fill the district list.
        App.await(() -> Places.asked("getListDistrict", "cityId", "6"));
        App.settle();
        pick(main, R.id.layout_district, "Çankaya");
        Places.click(Places.screen(main).getView(), R.id.btn_continue);
        Places.shows(main, R.id.list_places, "Ankara Sofrası");
        // The district pick reaches the request as townId 3, the id the stub gives that district.
        assertEquals("3", Places.request("getRestaurantPassPointsNew").get("townId"));
    }

    @Test
    public void aShortNameOrNoCriterionIsRefused() throws Exception {
        MainActivity main = search(() -> { });
        ((EditText) Places.find(main, R.id.edt_name)).setText("ka");
        Places.click(Places.screen(main).getView(), R.id.btn_continue);
        assertEquals(main.getString(R.string.warning_character), Places.dialog());
        // The first warning is closed before the second try; Places.dialog returns any dialog
        // still showing, so leaving it open would hand back the old text.
        Places.dialogButton(R.id.btn_positive);
        ((EditText) Places.find(main, R.id.edt_name)).setText("");
        Places.click(Places.screen(main).getView(), R.id.btn_continue);
        assertEquals(main.getString(R.string.warning_nosearch), Places.dialog());
        assertTrue(Places.screen(main) instanceof SearchFragment);
    }

    @Test
    public void filtersByScoreRangeAndCategory() throws Exception {
        MainActivity main = explore(() -> { });
        // The filter opens from the first right icon of the toolbar_hamburger bar, not from a view
        // inside content_main.
        Places.click(main.findViewById(R.id.toolbar_hamburger), R.id.img_right_first);
        assertTrue(Places.screen(main) instanceof FilterFragment);
        RecyclerView chips = Places.find(main, R.id.list_category);
        // Chips are awaited because the RecyclerView lays them out after an async load; three
        // categories come from the stub.
        App.await(() -> chips.getAdapter() != null && chips.getChildCount() == 3);
        assertEquals("Restoran", Places.text(chips.getChildAt(0), R.id.txt_category_name));
        // The second chip carries categoryId 2, which the request below must contain.
        chips.getChildAt(1).performClick();
        View bar = Places.find(main, R.id.rangeSeekbar);
        // A drag from x 0 released at 70% of the bar's width sets the lower bound; the test
        // expects it to read 7, so the label shows "7 - 10" and minValue 7 is sent.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() * 0.7f, 5, 0));
        assertEquals("7 - 10", Places.text(Places.screen(main).getView(), R.id.txt_score));
        Places.click(Places.screen(main).getView(), R.id.btn_ok);
        Places.shows(main, R.id.list_places, "Kafe Moda");
        Map<String, String> sent = Places.request("searchMerchantByScore");
        assertEquals("2", sent.get("categoryId"));
        assertEquals("7", sent.get("minValue"));
    }

    @Test
    public void theFilterKeepsEveryCategoryOnTheNextVisit() throws Exception {
        MainActivity main = explore(() -> { });
        Places.click(main.findViewById(R.id.toolbar_hamburger), R.id.img_right_first);
        // Leaves the filter with back and opens it again; the category adapter must still hold
        // exactly three items, neither lost nor repeated by the first visit.
        main.getOnBackPressedDispatcher().onBackPressed();
        App.settle();
        Places.click(main.findViewById(R.id.toolbar_hamburger), R.id.img_right_first);
        RecyclerView chips = Places.find(main, R.id.list_category);
        App.await(() -> chips.getAdapter() != null && chips.getChildCount() > 0);
        assertEquals(3, chips.getAdapter().getItemCount());
    }

    @Test
    public void resultsComeTwentyAPage() throws Exception {
        MainActivity main = search(() -> {
            // Twenty-five places named "Lahmacun 0" to "Lahmacun 24" are seeded, each 0.001
            // degrees further north so their order by distance is fixed.
            for (int i = 0; i < 25; i++) CardServer.addPlace("P" + i, "Lahmacun " + i, 41.2 + i * 0.001, 29.03, "restaurantPass", "6.0");
        });
        ((EditText) Places.find(main, R.id.edt_name)).setText("lahmacun");
        Places.click(Places.screen(main).getView(), R.id.btn_continue);
        RecyclerView list = Places.find(main, R.id.list_places);
        // The first page holds 20 rows; the settle lets them lay out, since scrolling an unlaid
        // list loads nothing.
        App.await(() -> list.getAdapter().getItemCount() == 20);
        App.settle();
        // Scrolling far past the end asks for the next page; it starts at firstRow 20 and returns
        // the remaining 5, bringing the count to 25.
        list.scrollBy(0, 100000);
        App.await(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("20", Places.request("getRestaurantPassPointsNew").get("firstRow"));
    }

    @Test
    public void noResultShowsTheEmptyMessage() throws Exception {
        MainActivity main = search(() -> { });
        ((EditText) Places.find(main, R.id.edt_name)).setText("olmayan mekan");
        Places.click(Places.screen(main).getView(), R.id.btn_continue);
        // A name no place matches ends in the empty message being shown rather than a list.
        App.await(() -> Places.find(main, R.id.txt_empty_message).getVisibility() == View.VISIBLE);
    }
}
