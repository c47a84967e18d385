/*
 * Robolectric tests cover the favourites screen, opened through its deep link for user 1001 with
 * B1 and B3 seeded as favourites. Removing a place updates both the list and the stub server's
 * favourite set. A guest who picks favourites from the drawer gets the login prompt instead of the
 * screen.
 */
package places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.main.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import favorites.FavoritesFragment;
import stub.card.CardServer;
import testutil.App;

/** Favourites ("Favorilerim"): the user's places, and taking one out. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @After
    public void close() {
        Places.close();
    }

    private MainActivity favourites() throws Exception {
        // The seed fills the favourite set before start, and the deep link opens the screen
        // without the drawer.
        return Places.start(true, "sodexomobil://Favorilerim", () -> CardServer.users.get("1001").favorites.addAll(List.of("B1", "B3")));
    }

    @Test
    public void listsTheUsersFavouritePlaces() throws Exception {
        MainActivity main = favourites();
        Places.shows(main, R.id.list_places, "Demo Restoran", "Boğaz Lokantası");
        assertEquals("1001", Places.request("getMyFavorite").get("id"));
    }

    @Test
    public void removesAPlaceFromTheRowsMenu() throws Exception {
        MainActivity main = favourites();
        Places.shows(main, R.id.list_places, "Demo Restoran", "Boğaz Lokantası");
        ((RecyclerView) Places.find(main, R.id.list_places)).getChildAt(0).findViewById(R.id.img_more).performClick();
        App.settle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Favorilerimden Çıkar", menu.getListView().getAdapter().getItem(0).toString());
        // A null view is passed because the item listener only needs the position.
        menu.getListView().performItemClick(null, 0, 0);
        Places.shows(main, R.id.list_places, "Boğaz Lokantası");
        assertFalse(CardServer.users.get("1001").favorites.contains("B1"));
    }

    @Test
    public void aGuestIsAskedToLogInFirst() throws Exception {
        MainActivity main = Places.start(false);
        Places.drawer(main, "Favorilerim");
        assertEquals(main.getString(R.string.usernotlogin), Places.dialog());
        // The guest stays on the previous screen after the prompt.
        assertFalse(Places.screen(main) instanceof FavoritesFragment);
    }
}
