/*
 * Robolectric tests open Demo Restoran (B1) from the explore list and check its detail activity.
 * They cover the about data, payment options, the confirmed call, favourites and login prompts,
 * sharing, directions, the map fragment, the comment list and writing comments, and the photo tab
 * and gallery. Seeds add comments to the stub server before start, so they are listed when the
 * detail loads. Permissions are granted before the activity opens. Every test ends with
 * Places.close.
 */
package places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.places.placedetail.PlaceDetailActivity;
import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.comment.CommentFragment;
import app.comment.PlaceMapFragment;
import app.pictures.GalleryFragment;
import stub.card.CardServer;
import testutil.App;

/** A place's detail, opened from the explore list: about, call, favourite, share, directions, map, comments, photos. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailTest {
    /**
     * This string is passed twice as photo data to addComment, and the test expects the photos tab
     * to count two photos.
     */
    private static final String DOT = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @After
    public void close() {
        Places.close();
    }

    /** Opens Demo Restoran (B1), the first row of the explore list, after seeding runs. */
    private PlaceDetailActivity detail(boolean loggedIn, Runnable seed) throws Exception {
        MainActivity main = Places.start(loggedIn, null, seed);
        App.await(() -> main.findViewById(R.id.tv_footer) != null);
        Places.click(main.getWindow().getDecorView(), R.id.tv_footer);
        Places.shows(main, R.id.list_places, "Demo Restoran", "Kafe Moda", "Boğaz Lokantası");
        RecyclerView list = Places.find(main, R.id.list_places);
        list.getChildAt(0).findViewById(R.id.layout_place).performClick();
        // Robolectric only records the started intent. App.start launches it so the detail
        // activity actually runs.
        PlaceDetailActivity detail = (PlaceDetailActivity) App.start(App.nextStarted());
        // Waits for the about request for B1 before settling, so the name, address and payment
        // options are filled in when the test reads them.
        App.await(() -> Places.asked("getCompanyAboutDetail", "branch_id", "B1"));
        App.settle();
        return detail;
    }

    private PlaceDetailActivity detail(boolean loggedIn) throws Exception {
        return detail(loggedIn, () -> { });
    }

    @Test
    public void showsThePlaceAndWhatItAccepts() throws Exception {
        PlaceDetailActivity detail = detail(false);
        // The root view gives one parent from which both the toolbar and the body texts can be
        // searched.
        View page = detail.findViewById(R.id.layout_add_favorite).getRootView();
        assertEquals("Demo Restoran", Places.text(page, R.id.txt_place_name));
        assertEquals("Caferağa Mah. Moda Cad. 1", Places.text(page, R.id.txt_adress));
        assertEquals("restaurantPass", Places.request("getCompanyAboutDetail").get("passTypeName"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_card).getVisibility());
        // B1 takes card and mobile payment but not the layout_cek option.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_cek).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_mobile_payment).getVisibility());
    }

    @Test
    public void callsThePlaceAfterConfirming() throws Exception {
        // The permission is granted up front, so confirming the dialog leads straight to an
        // ACTION_CALL intent with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        PlaceDetailActivity detail = detail(false);
        Places.click(detail.getWindow().getDecorView(), R.id.img_call);
        assertEquals("02165550000 numarasını aramak ister misiniz?", Places.dialog());
        Places.dialogButton(R.id.btn_positive);
        Intent call = App.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:02165550000"), call.getData());
    }

    @Test
    public void addsThePlaceToTheUsersFavourites() throws Exception {
        PlaceDetailActivity detail = detail(true);
        Places.click(detail.getWindow().getDecorView(), R.id.layout_add_favorite);
        assertEquals("Mekan favorilerinize eklendi.", Places.dialog());
        assertTrue(CardServer.users.get("1001").favorites.contains("B1"));
    }

    @Test
    public void aGuestIsAskedToLogInForFavouritesAndComments() throws Exception {
        PlaceDetailActivity detail = detail(false);
        Places.click(detail.getWindow().getDecorView(), R.id.layout_add_favorite);
        assertEquals(detail.getString(R.string.usernotlogin), Places.dialog());
        Places.dialogButton(R.id.btn_positive);
        Places.click(detail.getWindow().getDecorView(), R.id.btn_comment);
        assertFalse(Places.screen(detail) instanceof CommentFragment);
        // The guest's clicks leave the server's favourite set empty, and no comment screen opens.
        assertTrue(CardServer.users.get("1001").favorites.isEmpty());
    }

    @Test
    public void sharesThePhotoNameAndAddress() throws Exception {
        PlaceDetailActivity detail = detail(false);
        Places.click(detail.getWindow().getDecorView(), R.id.layout_share);
        Intent chooser = App.awaitStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Demo Restoran\nCaferağa Mah. Moda Cad. 1", send.getStringExtra(Intent.EXTRA_TEXT));
        // The shared picture is served through the app's FileProvider authority, not as a file
        // path.
        assertEquals("com.brabebex.sodexo.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void givesDirectionsFromHere() throws Exception {
        PlaceDetailActivity detail = detail(false);
        Places.click(detail.getWindow().getDecorView(), R.id.layout_directions);
        Intent maps = App.nextStarted();
        // The start point is the device location and the end point is the place's coordinates,
        // both formatted to six decimals.
        assertEquals(Uri.parse("http://maps.google.com/maps?saddr=40.990000,29.030000&daddr=40.990000,29.025000"), maps.getData());
    }

    @Test
    public void showsThePlaceOnAMap() throws Exception {
        PlaceDetailActivity detail = detail(false);
        Places.click(detail.findViewById(R.id.toolbar_place_detail), R.id.img_right);
        assertTrue(Places.screen(detail) instanceof PlaceMapFragment);
        MapView map = Places.find(detail, R.id.mapView);
        App.await(() -> Places.described(map, "Demo Restoran") != null);
        Places.described(map, "Demo Restoran").performClick();
        assertEquals("Caferağa Mah. Moda Cad. 1", Places.text(map, R.id.txt_place_address));
    }

    @Test
    public void listsThePlacesComments() throws Exception {
        // The seed stores user 1001's comment with score 9 on B1. The list shows the user's name
        // shortened to "DEMO K.".
        PlaceDetailActivity detail = detail(false, () -> CardServer.addComment(CardServer.users.get("1001"), "B1", "Çok lezzetli yemekler", "9"));
        App.await(() -> detail.findViewById(R.id.txt_comment) != null);
        assertEquals("Çok lezzetli yemekler", Places.text(detail.getWindow().getDecorView(), R.id.txt_comment));
        assertEquals("DEMO K.", Places.text(detail.getWindow().getDecorView(), R.id.txt_comment_user));
        TabLayout tabs = detail.findViewById(R.id.tabs);
        assertEquals("Yorumlar (1)", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.txt_tab)).getText().toString());
    }

    @Test
    public void writesACommentWithAScoreAndACameraPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PlaceDetailActivity detail = detail(true);
        Places.click(detail.getWindow().getDecorView(), R.id.btn_comment);
        assertTrue(Places.screen(detail) instanceof CommentFragment);
        ((EditText) Places.find(detail, R.id.edt_comment)).setText("Servis hızlı, yemekler sıcaktı.");
        View bar = Places.find(detail, R.id.rangeSeekbar);
        // An ACTION_UP at 0.87 of the bar's width sets the score. The label then reads "Puan: 9".
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() * 0.87f, 5, 0));
        assertEquals("Puan: 9", Places.text(Places.screen(detail).getView(), R.id.txt_seekbar));
        RecyclerView photos = Places.find(detail, R.id.list_photos);
        // The first photo cell opens a source dialog, and its camera row starts an activity for
        // result.
        photos.getChildAt(0).performClick();
        App.settle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.layout_camera).performClick();
        Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The camera result is faked as a 4 by 4 bitmap under the "data" extra. After delivery the
        // photo list holds two items.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, shot);
        App.settle();
        assertEquals(2, photos.getAdapter().getItemCount());
        Places.click(Places.screen(detail).getView(), R.id.btn_add_comment);
        assertEquals("Yorumunuz için teşekkür ederiz.", Places.dialog());
        Map<String, String> sent = Places.request("insertComment");
        assertEquals("9", sent.get("score"));
        assertEquals("B1", sent.get("contentId"));
        // The photo is sent in the picture field of the comment request.
        assertFalse(sent.get("picture").isEmpty());
        Places.dialogButton(R.id.btn_positive);
        // Confirming the thanks dialog closes the comment fragment.
        assertFalse(Places.screen(detail) instanceof CommentFragment);
    }

    @Test
    public void aCommentUnderTenCharactersIsNotSent() throws Exception {
        PlaceDetailActivity detail = detail(true);
        Places.click(detail.getWindow().getDecorView(), R.id.btn_comment);
        ((EditText) Places.find(detail, R.id.edt_comment)).setText("Güzel");
        Places.click(Places.screen(detail).getView(), R.id.btn_add_comment);
        // "Güzel" has five characters, below the minimum of ten, so a toast appears and
        // insertComment is never sent.
        assertEquals("Yorum en az 10 karakter içermelidir.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Places.request("insertComment"));
    }

    @Test
    public void showsThePhotosOfTheCommentsAndOpensTheGallery() throws Exception {
        PlaceDetailActivity detail = detail(false, () -> CardServer.addComment(CardServer.users.get("1001"), "B1", "Fotoğraflı yorumumuz", "8", DOT, DOT));
        // Waits for a photo thumbnail from the seeded comment. Tapping it opens the gallery
        // fragment.
        App.await(() -> detail.findViewById(R.id.img_placepic) != null);
        TabLayout tabs = detail.findViewById(R.id.tabs);
        assertEquals("Fotoğraflar (2)", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.txt_tab)).getText().toString());
        detail.findViewById(R.id.img_placepic).performClick();
        App.settle();
        assertTrue(Places.screen(detail) instanceof GalleryFragment);
    }
}
