/*
 * Robolectric tests that walk the Plus home screen through finding restaurants: the show-all list
 * on the home tab, the categories and recommendations in the search tab, the filter modal, and the
 * category picker behind the suggestion screen. The static helpers lay out a RecyclerView so that
 * its rows exist and can be tapped, read a restaurant name from every row, and find the fragment
 * that a container fragment shows inside itself. A modal is started from the Intent the app
 * launched, edited through its checkboxes and closed. returnResult then hands its result back to
 * the screen that asked for it, and the test waits for the list to refresh. PlusHomeTest and
 * PlusLocationTest call several of these helpers too.
 */
package plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.findrestaurant.FindRestaurantFragment;
import app.model.FilterParams;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.plusapplication.home.HomeActivity;
import com.brabebex.sodexo.plusapplication.home.modals.CategoriesFilterActivity;
import com.brabebex.sodexo.plusapplication.home.modals.FilterActivity;
import com.brabebex.sodexo.plusapplication.screens.restaurantdetail.RestaurantDetailFragment;
import recommendationlist.RecommendationListFragment;
import restaurants.RestaurantSuggestionFragment;
import testutil.App;

/** Finding restaurants: show all, the search tab, suggestions with categories, the filter screen. */
@RunWith(RobolectricTestRunner.class)
public class PlusDiscoveryTest extends PlusTestSupport {

    /** The row of a list, laid out so that it can be tapped. */
    static View row(View root, int list, int position) {
        // RecyclerView creates view holders only during layout, so the list is measured with exact
        // specs and laid out at 1000 by 4000 before a holder is looked up.
        RecyclerView view = root.findViewById(list);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 4000);
        // A position with no holder after layout gives null here, and the dereference throws
        // NullPointerException, so callers first wait until the list holds enough rows.
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Hands the result a modal screen finished with back to the screen that asked for it. */
    static void returnResult(Activity to, Intent request, Activity modal) {
        // Reading the result of a modal that never finished would hand back whatever code and data
        // it held at that moment, so the modal must already be finishing.
        assertTrue(modal.isFinishing());
        // Robolectric does not route a finished activity's result back by itself; receiveResult
        // calls the caller's onActivityResult with the modal's result code and Intent.
        shadowOf(to).receiveResult(request, shadowOf(modal).getResultCode(), shadowOf(modal).getResultIntent());
        App.settle();
    }

    /**
     * Names come back in adapter order, one per position from 0 to getItemCount() - 1. Each
     * position is laid out through row, so every row must fit in the 4000-pixel layout.
     */
    static List<String> names(View root, int list) {
        RecyclerView view = root.findViewById(list);
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < view.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(root, list, i).findViewById(R.id.tvRestaurantName)).getText().toString());
        }
        return names;
    }

    /**
     * Returns null when the parent's child manager has nothing in that container.
     */
    static Fragment child(Fragment parent, int container) {
        return parent.getChildFragmentManager().findFragmentById(container);
    }

    /** Opens the search tab and gives the results screen shown in it. */
    static Fragment searchTab(HomeActivity home) {
        PlusOrderTest.tab(home, R.id.action_search);
        // The search tab's top fragment is only a frame. The results screen sits one level deeper,
        // in its findRestaurantFragmentContainer.
        return child(top(home, R.id.fragment_container2), R.id.findRestaurantFragmentContainer);
    }

    /** Opens the search tab, taps its second category and gives the list of what it found. */
    static Fragment secondCategoryResults(HomeActivity home) {
        Fragment online = searchTab(home);
        // Both lists must have bound all five rows before the tap, or row() would find no holder
        // for position 1.
        App.await(() -> rows(online.requireView(), R.id.rvCuisine) == 5 && rows(online.requireView(), R.id.rvRecommendation) == 5);
        // Position 1 is the second category.
        row(online.requireView(), R.id.rvCuisine, 1).findViewById(R.id.categoryContainer).performClick();
        // The category opens a new screen on the search tab, so the wait ends once the tab's top
        // fragment is no longer the frame that held the online screen. The new screen's inner list
        // is then read the same way as in searchTab.
        App.await(() -> top(home, R.id.fragment_container2) != online.getParentFragment());
        App.settle();
        return child(top(home, R.id.fragment_container2), R.id.findRestaurantFragmentContainer);
    }

    @Test
    public void showAllListsTheFoundRestaurantsAndTheFilterNarrowsThem() {
        HomeActivity home = enterPlus();
        // The five home recommendations are the full list when no region narrows it; btnShowAllRec
        // is only pressed after they are there.
        App.await(() -> rows(home.findViewById(R.id.fragment_container1), R.id.rvOnlineRecommendation) == 5);
        home.findViewById(R.id.btnShowAllRec).performClick();
        App.await(() -> top(home, R.id.fragment_container1) instanceof FindRestaurantFragment);
        App.settle();
        Fragment found = child(top(home, R.id.fragment_container1), R.id.findRestaurantFragmentContainer);
        // Show-all puts a FindRestaurantFragment on the home tab, and that fragment hosts the
        // recommendation list as its inner screen.
        assertTrue(found instanceof RecommendationListFragment);
        assertEquals(List.of("Kebapçı Halil", "Moda Pizza", "Ankara Sofrası", "Burger Durağı", "Tatlıcı Hafız"),
                names(found.requireView(), R.id.rvRestaurantFoundContainer));

        found.requireView().findViewById(R.id.btnFilter).performClick();
        // The launch Intent is kept because returnResult needs it to pair the modal's result with
        // this request.
        Intent request = App.awaitStarted();
        assertEquals(FilterActivity.class.getName(), request.getComponent().getClassName());
        FilterActivity filter = start(request);
        ((CheckBox) filter.findViewById(R.id.cbPromotionPromo)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.cbRatingSeven)).setChecked(true);
        filter.findViewById(R.id.ivClose).performClick();
        // Closing with the close icon leaves the choices as a serialized FilterParams under
        // "FILTER_PARAMS". Checking the "seven" rating box gives a rating value of 0.7.
        FilterParams params = (FilterParams) shadowOf(filter).getResultIntent().getSerializableExtra("FILTER_PARAMS");
        assertEquals(0.7, params.getRatingValue(), 0);
        assertTrue(params.getPromo());
        returnResult(home, request, filter);
        // The inner list fragment is looked up again on every check because the filter result may
        // replace it. getView() is tested first so requireView() is not called on a fragment whose
        // view does not exist yet.
        App.await(() -> {
            Fragment list = child(top(home, R.id.fragment_container1), R.id.findRestaurantFragmentContainer);
            return list.getView() != null && rows(list.requireView(), R.id.rvRestaurantFoundContainer) == 1;
        });
        // Promo plus a minimum rating of 0.7 leaves one of the five restaurants.
        Fragment filtered = child(top(home, R.id.fragment_container1), R.id.findRestaurantFragmentContainer);
        assertEquals(List.of("Moda Pizza"), names(filtered.requireView(), R.id.rvRestaurantFoundContainer));
        // Tapping the name area of a result opens the restaurant detail on the same tab's stack.
        row(filtered.requireView(), R.id.rvRestaurantFoundContainer, 0).findViewById(R.id.restaurantNameContainer).performClick();
        App.settle();
        assertTrue(top(home, R.id.fragment_container1) instanceof RestaurantDetailFragment);
    }

    @Test
    public void theSearchTabShowsCategoriesAndRecommendationsAndACategoryFindsItsRestaurants() {
        HomeActivity home = enterPlus();
        // The second category matches one restaurant only.
        Fragment found = secondCategoryResults(home);
        assertEquals(List.of("Burger Durağı"), names(found.requireView(), R.id.rvRestaurantFoundContainer));
    }

    @Test
    public void aNarrowedSearchShowsItsResultsAgainAfterTheProcessIsRestored() {
        HomeActivity home = enterPlus();
        // Here the filter is opened from category results on the search tab, not from the home
        // tab's show-all list.
        secondCategoryResults(home).requireView().findViewById(R.id.btnFilter).performClick();
        Intent request = App.awaitStarted();
        FilterActivity filter = start(request);
        ((CheckBox) filter.findViewById(R.id.cbPromotionPromo)).setChecked(true);
        filter.findViewById(R.id.ivClose).performClick();
        returnResult(home, request, filter);
        // Only promo is checked, so the single category result is replaced by the one promo
        // restaurant. The wait compares names because the row count alone would not show the
        // change.
        App.await(() -> {
            Fragment list = child(top(home, R.id.fragment_container2), R.id.findRestaurantFragmentContainer);
            return list.getView() != null && names(list.requireView(), R.id.rvRestaurantFoundContainer).equals(List.of("Moda Pizza"));
        });

        // After the process is restored, reopening the search tab must still show the narrowed
        // search, not the unfiltered category list.
        Fragment restored = searchTab(restoredInANewProcess(home));
        assertEquals(List.of("Moda Pizza"), names(restored.requireView(), R.id.rvRestaurantFoundContainer));
    }

    @Test
    public void aSuggestionSearchesTheTextInThePickedCategories() {
        HomeActivity home = enterPlus();
        Fragment online = searchTab(home);
        // Tapping the search field does not search. It puts a suggestion screen on top of the
        // search tab's stack.
        online.requireView().findViewById(R.id.searchView).performClick();
        App.settle();
        Fragment suggestion = top(home, R.id.fragment_container2);
        assertTrue(suggestion instanceof RestaurantSuggestionFragment);
        View screen = suggestion.requireView();
        ((EditText) screen.findViewById(R.id.etFoodPlace)).setText("a");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.categoriesContainer).getVisibility());
        screen.findViewById(R.id.selectCategoriesContainer).performClick();
        Intent request = App.awaitStarted();
        assertEquals(CategoriesFilterActivity.class.getName(), request.getComponent().getClassName());
        CategoriesFilterActivity categories = start(request);
        View picker = categories.findViewById(R.id.frame_location_selection);
        // The category list must have bound all five rows before two of them can be checked.
        App.await(() -> rows(picker, R.id.rvCategoryTitleContainer) == 5);
        ((CheckBox) row(picker, R.id.rvCategoryTitleContainer, 0).findViewById(R.id.cbCategoryItem)).setChecked(true);
        ((CheckBox) row(picker, R.id.rvCategoryTitleContainer, 2).findViewById(R.id.cbCategoryItem)).setChecked(true);
        categories.findViewById(R.id.btnCompleteCategories).performClick();
        // Checking rows 0 and 2 returns the category list [1, 3] under "CATEGORIES_PARAMS", one
        // number per checked row in row order.
        assertEquals(List.of(1, 3), shadowOf(categories).getResultIntent().getSerializableExtra("CATEGORIES_PARAMS"));
        returnResult(home, request, categories);
        // availablePlaceContainer runs the search for the typed text "a" within the two picked
        // categories. Its results open as a FindRestaurantFragment on the search tab, and three
        // restaurants match.
        screen.findViewById(R.id.availablePlaceContainer).performClick();
        App.await(() -> top(home, R.id.fragment_container2) instanceof FindRestaurantFragment);
        App.settle();
        Fragment found = child(top(home, R.id.fragment_container2), R.id.findRestaurantFragmentContainer);
        assertEquals(List.of("Kebapçı Halil", "Moda Pizza", "Ankara Sofrası"), names(found.requireView(), R.id.rvRestaurantFoundContainer));
    }
}
