/*
 * Drives the Plus part of the app end to end under Robolectric, against the Plus stub, as a user
 * whose stub card holds 500 TL and who has one saved address. Each test first calls enterAsAyse,
 * which registers the user, card and address in the stub before the home opens. The helpers then
 * move through the bottom tabs, fill the basket from restaurant 1's menu and open the checkout.
 * The assertions read both the screen (the top fragment of each container) and the stub's own
 * state: the card balance, the catalog's orders and addresses. The card field links the two, since
 * it is the stub's object that the app's requests change.
 */
package plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.PlusDiscoveryTest.row;
import static plus.PlusMenuTest.openRestaurant;
import static plus.PlusMenuTest.page;
import static plus.PlusMenuTest.text;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.address.MyAddressesFragment;
import app.address2.UpdateAddressFragment;
import app.checkout.OrderInfoFragment;
import app.order2.OrderDetailFragment;
import app.ui.brivovex.BrivovexContractFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.plusapplication.home.HomeActivity;
import com.brabebex.sodexo.plusapplication.screens.restaurantdetail.RestaurantDetailFragment;
import home.presenter.StatusFragment;
import ordernotes.OrderNotesFragment;
import session.AppSession;
import stub.plus.PlusCatalog;
import stub.plus.PlusStub;
import testutil.App;
import ui.orderdetail.OrderDetailsFragment;

/** Checkout, the loyalty programme, the addresses tab and the orders tab. */
@RunWith(RobolectricTestRunner.class)
public class PlusOrderTest extends PlusTestSupport {

    /**
     * The stub's card object, set by enterAsAyse; tests read its balance, brivovex flag and number
     * after the app has acted, so it shows what the stub recorded rather than what the screen
     * shows.
     */
    private PlusStub.Card card;

    /** Ayşe has a card with 500 TL and an address in Kadıköy, where she is. */
    private HomeActivity enterAsAyse() {
        // The stub must know the user, card and address before enterPlus, because the home loads
        // them as it opens; enterPlus sees the user already exists and adds none.
        PlusStub.User ayse = PlusStub.addUser("ayse@example.com", "Secret123", "Ayşe", "Kaya");
        card = PlusStub.issueCard(6000111122223333L, "12345678901", "1/2/1990", "AYSE KAYA", 500);
        // Owner and the user's card list are linked both ways, so the card is found from the user
        // as well as from the card.
        card.owner = ayse;
        card.points = 20;
        ayse.cards.add(card);
        PlusCatalog.addAddress("ayse@example.com", "Ev", 1, "Moda Cad. 5");
        // Kadıköy is put in the session before the home opens, so the first home list is already
        // Kadıköy's; awaitRegion then waits for the located region to fill it in.
        inKadikoy();
        HomeActivity home = enterPlus();
        awaitRegion();
        return home;
    }

    /**
     * Selects a bottom navigation item and settles, so the tab's fragment is in its container
     * before top() is read.
     */
    static void tab(HomeActivity home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.navigation_layout)).setSelectedItemId(item);
        App.settle();
    }

    /** Opens the form for a new address from the addresses list, once its cities have come. */
    private static View newAddressForm(HomeActivity home, View list) {
        // The list's add button opens the form empty; addressForm does the waiting.
        return addressForm(home, list.findViewById(R.id.btnAddNewAddress));
    }

    /** Taps what opens the address form, and returns the form once its cities have come. */
    private static View addressForm(HomeActivity home, View opener) {
        opener.performClick();
        // The form is checked by type first, because the container's top fragment changes only
        // after the click's transaction runs.
        App.await(() -> top(home, R.id.fragment_container5) instanceof UpdateAddressFragment);
        View form = top(home, R.id.fragment_container5).requireView();
        // Cities arrive by a reply; the tests select cities 1 and 2, which exist only once all
        // three entries are in.
        App.await(() -> ((Spinner) form.findViewById(R.id.spinnerCity)).getCount() == 3);
        return form;
    }

    /** Puts Moda Pizza's Sucuklu Pizza (55 TL) in the basket and opens the checkout. */
    private View checkout(HomeActivity home) {
        // Row 2 of menu page 0 of restaurant 1 is the Sucuklu Pizza; one tap adds it to the
        // basket.
        row(page(openRestaurant(home, 1), 0), R.id.recyclerView, 2).performClick();
        App.settle();
        return openCheckout(home);
    }

    static View openCheckout(HomeActivity home) {
        tab(home, R.id.action_basket);
        top(home, R.id.fragment_container3).requireView().findViewById(R.id.btnCheckout).performClick();
        // getView is checked before requireView, which would throw while the view is not yet
        // created; the single payment row means the card has loaded.
        App.await(() -> top(home, R.id.fragment_container3) instanceof OrderInfoFragment
                && top(home, R.id.fragment_container3).getView() != null
                && rows(top(home, R.id.fragment_container3).requireView(), R.id.rvPayment) == 1);
        // Only the payment list is awaited here; callers that need more than one address row wait
        // for it themselves.
        return top(home, R.id.fragment_container3).requireView();
    }

    /** Puts two products of Moda Pizza in the basket: a Sucuklu Pizza and, from the drinks, an Ayran. */
    static void addPizzaAndAyran(HomeActivity home) {
        openRestaurant(home, 1);
        // Rows 2, 3 and 4 of menu page 0 are tapped in turn; the loop takes the index from this
        // array.
        for (int product : new int[]{2, 3, 4}) {
            // A quick add opens the restaurant afresh, whose menu then loads again.
            App.await(() -> rows(page((RestaurantDetailFragment) top(home, R.id.fragment_container1), 0), R.id.recyclerView) > product);
            // The fragment is fetched again on every pass, since the one from before the add may
            // no longer be on top.
            row(page((RestaurantDetailFragment) top(home, R.id.fragment_container1), 0), R.id.recyclerView, product).performClick();
            App.settle();
        }
    }

    @Test
    public void anOrderIsPlacedToTheChosenAddressWithTheCardAndItsNoteIsKept() {
        // Places an order with a saved note, checks the detail and the card, then opens a second
        // checkout to find the note in the notes list.
        HomeActivity home = enterAsAyse();
        View order = checkout(home);
        // The checkout needs an address ticked; row 0 is the Kadıköy one from enterAsAyse.
        row(order, R.id.rvOrderAddresses, 0).findViewById(R.id.cbSelectedAddress).performClick();
        ((EditText) order.findViewById(R.id.etNote)).setText("Zile basmayın");
        ((SwitchCompat) order.findViewById(R.id.swSaveNote)).setChecked(true);
        order.findViewById(R.id.btnCheckout).performClick();
        // The order number is filled only when the placed order's reply arrives, so an empty
        // number means the detail is not ready.
        App.await(() -> top(home, R.id.fragment_container3) instanceof OrderDetailFragment
                && top(home, R.id.fragment_container3).getView() != null
                && !text(top(home, R.id.fragment_container3).requireView(), R.id.tvOrderNo).isEmpty());
        View detail = top(home, R.id.fragment_container3).requireView();
        assertEquals("Moda Pizza", text(detail, R.id.tvRestaurantName));
        assertEquals("60.00 TL", text(detail, R.id.tvTotalPrice));
        assertEquals("Siparişiniz alındı", text(detail, R.id.tvOrderStatus));
        // The stub charged the card: 500 − 60 = 440, the same 60.00 TL the detail shows as total.
        assertEquals(440, card.balance, 0.001);

        home.onBackPressed();
        App.settle();
        // The paid order emptied the basket, so checkout puts a new pizza in before opening the
        // checkout again.
        View again = checkout(home);
        App.await(() -> ((OrderInfoFragment) top(home, R.id.fragment_container3)).getView() != null);
        again.findViewById(R.id.btnShowNote).performClick();
        App.settle();
        assertTrue(top(home, R.id.fragment_container3) instanceof OrderNotesFragment);
        // Row 0 of the notes list holds the note saved with the first order.
        assertEquals("Zile basmayın", text(row(top(home, R.id.fragment_container3).requireView(), R.id.rvNotes, 0), R.id.tvNote));
    }

    @Test
    public void aPaidOrderEmptiesTheBasketAndBackLeadsHomeWithoutTheCheckout() {
        HomeActivity home = enterAsAyse();
        addPizzaAndAyran(home);
        View order = openCheckout(home);
        row(order, R.id.rvOrderAddresses, 0).findViewById(R.id.cbSelectedAddress).performClick();
        order.findViewById(R.id.btnCheckout).performClick();
        App.await(() -> top(home, R.id.fragment_container3) instanceof OrderDetailFragment
                && top(home, R.id.fragment_container3).getView() != null);
        // 500 − 432 = 68 TL was charged for the basket filled by addPizzaAndAyran.
        assertEquals(432, card.balance, 0.001);
        top(home, R.id.fragment_container3).requireView().findViewById(R.id.btnCloseOrderDetail).performClick();
        App.settle();
        View basket = top(home, R.id.fragment_container3).requireView();
        // The empty basket message shows, and there is no checkout button or badge count.
        assertEquals(View.VISIBLE, basket.findViewById(R.id.tvNullBasket).getVisibility());
        assertEquals(View.GONE, basket.findViewById(R.id.btnCheckout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.container_basket_badge).getVisibility());
        // The session's cart is gone, not just emptied.
        assertNull(AppSession.INSTANCE.getCart());

        home.onBackPressed();
        App.settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_container1).getVisibility());
        // No OrderInfoFragment is left in the fragment manager, so back cannot return to a paid
        // checkout.
        assertTrue(home.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof OrderInfoFragment));
    }

    @Test
    public void aPickedSavedNoteFillsTheCheckoutAndGoesWithTheOrder() {
        HomeActivity home = enterAsAyse();
        // Two notes are saved in the stub before the checkout opens, so the notes list shows both.
        PlusCatalog.addNote("ayse@example.com", "Kapıya bırakın");
        PlusCatalog.addNote("ayse@example.com", "Zile basmayın");
        checkout(home).findViewById(R.id.btnShowNote).performClick();
        App.settle();
        View notes = top(home, R.id.fragment_container3).requireView();
        // Row 1 is the second note added, the one asserted in the checkout below.
        row(notes, R.id.rvNotes, 1).performClick();
        notes.findViewById(R.id.btnOkNoteList).performClick();
        // Returning from the notes shows the checkout afresh; waiting for its address row ensures
        // the tick below lands on a loaded list.
        App.await(() -> top(home, R.id.fragment_container3) instanceof OrderInfoFragment
                && top(home, R.id.fragment_container3).getView() != null
                && rows(top(home, R.id.fragment_container3).requireView(), R.id.rvOrderAddresses) == 1);
        View order = top(home, R.id.fragment_container3).requireView();
        assertEquals("Zile basmayın", ((EditText) order.findViewById(R.id.etNote)).getText().toString());
        row(order, R.id.rvOrderAddresses, 0).findViewById(R.id.cbSelectedAddress).performClick();
        order.findViewById(R.id.btnCheckout).performClick();
        // The order count reaching 1 means the placed order got to the stub, whose record holds
        // the note sent.
        App.await(() -> PlusCatalog.orders().size() == 1);
        assertEquals("Zile basmayın", PlusCatalog.orders().get(0).note);
    }

    @Test
    public void anOrderBelowTheMinimumIsRefusedWithTheReason() {
        HomeActivity home = enterAsAyse();
        View menu = page(openRestaurant(home, 1), 0);
        row(menu, R.id.recyclerView, 3).performClick();
        App.settle();
        // Checks that row 4 is the Ayran before tapping it, so a shifted menu fails here and not
        // at the dialog.
        assertEquals("Ayran", text(row(menu, R.id.recyclerView, 4), R.id.tvItemName));
        row(menu, R.id.recyclerView, 4).performClick();
        App.settle();
        View order = openCheckout(home);
        row(order, R.id.rvOrderAddresses, 0).findViewById(R.id.cbSelectedAddress).performClick();
        order.findViewById(R.id.btnCheckout).performClick();
        App.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Minimum sipariş tutarı 30 TL", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The refused order leaves the balance at its starting 500.
        assertEquals(500, card.balance, 0.001);
    }

    @Test
    public void aCardOutsideTheLoyaltyProgrammeJoinsItFromCheckout() {
        HomeActivity home = enterAsAyse();
        View order = checkout(home);
        ((CheckBox) row(order, R.id.rvPayment, 0).findViewById(R.id.cbBrivovex)).setChecked(true);
        App.settle();
        assertTrue(top(home, R.id.fragment_container3) instanceof BrivovexContractFragment);
        top(home, R.id.fragment_container3).requireView().findViewById(R.id.btnJoinBrivovexProgram).performClick();
        App.await(() -> top(home, R.id.fragment_container3) instanceof OrderInfoFragment);
        assertTrue(card.brivovex);
    }

    @Test
    public void anUnknownCardIsNotLetThroughTheLoyaltyProgramme() {
        HomeActivity home = enterAsAyse();
        // The stub card's number is changed after entering, and the join below is expected to
        // fail.
        card.number = 6000999900009999L;
        View order = checkout(home);
        ((CheckBox) row(order, R.id.rvPayment, 0).findViewById(R.id.cbBrivovex)).setChecked(true);
        App.settle();
        top(home, R.id.fragment_container3).requireView().findViewById(R.id.btnJoinBrivovexProgram).performClick();
        // Two settles give the join's reply and any screen change it causes time to run before the
        // contract screen is checked.
        App.settle();
        App.settle();
        assertTrue(top(home, R.id.fragment_container3) instanceof BrivovexContractFragment);
    }

    @Test
    public void theAddressesTabMakesADefaultDeletesAndAddsAddresses() {
        HomeActivity home = enterAsAyse();
        PlusCatalog.addAddress("ayse@example.com", "İş", 2, "Barbaros Bulvarı 10");
        tab(home, R.id.action_my_adresses);
        View list = top(home, R.id.fragment_container5).requireView();
        App.await(() -> rows(list, R.id.rvMyAddresses) == 2);
        // Ticking row 1 makes İş the default; the stub then lists it first, which is what the
        // await checks.
        row(list, R.id.rvMyAddresses, 1).findViewById(R.id.cbSelectedAddress).performClick();
        App.await(() -> PlusCatalog.addresses("ayse@example.com").get(0).get("name").equals("İş"));
        App.settle();
        assertEquals("İş", text(row(list, R.id.rvMyAddresses, 0), R.id.tvMyAddressName));

        // After the reorder, row 1 is the Ev address; the positive button of the confirmation
        // deletes it.
        row(list, R.id.rvMyAddresses, 1).findViewById(R.id.btnDeleteAddress).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.await(() -> rows(list, R.id.rvMyAddresses) == 1);

        View form = newAddressForm(home, list);
        ((Spinner) form.findViewById(R.id.spinnerCity)).setSelection(1);
        App.settle();
        ((Spinner) form.findViewById(R.id.spinnerRegion)).setSelection(3);
        ((Spinner) form.findViewById(R.id.spinnerAddressType)).setSelection(1);
        App.settle();
        ((EditText) form.findViewById(R.id.etAddressName)).setText("Annem");
        ((EditText) form.findViewById(R.id.etPhone)).setText("5321234567");
        ((EditText) form.findViewById(R.id.etDetail)).setText("Halaskargazi Cad. 3");
        form.findViewById(R.id.btnSave).performClick();
        // Saving returns to the list, which reloads with the new address as its second row.
        App.await(() -> top(home, R.id.fragment_container5) instanceof MyAddressesFragment && rows(list, R.id.rvMyAddresses) == 2);
        Map<String, Object> added = PlusCatalog.addresses("ayse@example.com").get(1);
        assertEquals("Annem", added.get("name"));
        // City 1 and region 3 of the form give Şişli, and type 1 gives "home".
        assertEquals("Şişli", ((Map<?, ?>) added.get("region")).get("name"));
        assertEquals("home", added.get("type"));
    }

    @Test
    public void aNewAddressDoesNotKeepTheRegionOfTheCityPickedBefore() {
        HomeActivity home = enterAsAyse();
        tab(home, R.id.action_my_adresses);
        View list = top(home, R.id.fragment_container5).requireView();
        App.await(() -> rows(list, R.id.rvMyAddresses) == 1);
        View form = newAddressForm(home, list);
        // Şişli in İstanbul first, then Ankara is picked and no region of it.
        ((Spinner) form.findViewById(R.id.spinnerCity)).setSelection(1);
        App.settle();
        ((Spinner) form.findViewById(R.id.spinnerRegion)).setSelection(3);
        App.settle();
        ((Spinner) form.findViewById(R.id.spinnerCity)).setSelection(2);
        App.settle();
        ((EditText) form.findViewById(R.id.etAddressName)).setText("Annem");
        ((EditText) form.findViewById(R.id.etDetail)).setText("Atatürk Bulvarı 3");
        form.findViewById(R.id.btnSave).performClick();
        // Waiting for either a dialog or a second address makes a wrong outcome fail on the
        // asserts below rather than by timing out.
        App.await(() -> ShadowDialog.getLatestDialog() != null || PlusCatalog.addresses("ayse@example.com").size() > 1);
        // The refused save leaves only the address from enterAsAyse.
        assertEquals(1, PlusCatalog.addresses("ayse@example.com").size());
        assertEquals("Adres adı, bölge ve adres tarifi gerekli", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void anEditedAddressKeepsItsRegionAndTypeWhenOnlyItsNameChanges() {
        HomeActivity home = enterAsAyse();
        // The type is changed in the stub before the tab loads, so the form opens with "work" and
        // not the default type.
        PlusCatalog.addresses("ayse@example.com").get(0).put("type", "work");
        tab(home, R.id.action_my_adresses);
        View list = top(home, R.id.fragment_container5).requireView();
        App.await(() -> rows(list, R.id.rvMyAddresses) == 1);
        // The row's update link opens the same form as the add button, filled with that address.
        View form = addressForm(home, row(list, R.id.rvMyAddresses, 0).findViewById(R.id.tvUpdateAddress));
        ((EditText) form.findViewById(R.id.etAddressName)).setText("Evim");
        form.findViewById(R.id.btnSave).performClick();
        // Waits for either a refusal dialog or the rename, then checks that region and type were
        // sent unchanged.
        App.await(() -> ShadowDialog.getLatestDialog() != null || PlusCatalog.addresses("ayse@example.com").get(0).get("name").equals("Evim"));
        Map<String, Object> edited = PlusCatalog.addresses("ayse@example.com").get(0);
        assertEquals("Evim", edited.get("name"));
        assertEquals("Kadıköy", ((Map<?, ?>) edited.get("region")).get("name"));
        assertEquals("work", edited.get("type"));
    }

    @Test
    public void onlyTheLastCheckedAddressOfTheCheckoutShowsChecked() {
        HomeActivity home = enterAsAyse();
        PlusCatalog.addAddress("ayse@example.com", "İş", 2, "Barbaros Bulvarı 10");
        View order = checkout(home);
        // The checkout lists both addresses before any is ticked.
        App.await(() -> rows(order, R.id.rvOrderAddresses) == 2);
        row(order, R.id.rvOrderAddresses, 0).findViewById(R.id.cbSelectedAddress).performClick();
        row(order, R.id.rvOrderAddresses, 1).findViewById(R.id.cbSelectedAddress).performClick();
        App.settle();
        // Ticking row 1 unticks row 0, so one address at most shows checked.
        assertFalse(((CheckBox) row(order, R.id.rvOrderAddresses, 0).findViewById(R.id.cbSelectedAddress)).isChecked());
        assertTrue(((CheckBox) row(order, R.id.rvOrderAddresses, 1).findViewById(R.id.cbSelectedAddress)).isChecked());
    }

    @Test
    public void withoutAddressesTheTabOffersToAddOne() {
        HomeActivity home = enterAsAyse();
        // The list is emptied in the stub before the tab opens, so the tab shows its empty screen.
        PlusCatalog.addresses("ayse@example.com").clear();
        tab(home, R.id.action_my_adresses);
        App.await(() -> top(home, R.id.fragment_container5) instanceof address.NoSavedAddressFragment);
        top(home, R.id.fragment_container5).requireView().findViewById(R.id.btnAddNewAddress).performClick();
        App.settle();
        assertTrue(top(home, R.id.fragment_container5) instanceof UpdateAddressFragment);
    }

    @Test
    public void theOrdersTabRepeatsAPastOrderThatIsPaidAgainAndRatesIt() {
        HomeActivity home = enterAsAyse();
        PlusCatalog.addAddress("ayse@example.com", "İş", 2, "Barbaros Bulvarı 10");
        // Order 102 is the one listed among old orders, holding the two burgers below; the one for
        // 101 is the active one.
        PlusCatalog.Order past = PlusCatalog.addOrder("ayse@example.com", 102, 4, 132);
        past.items.add(Map.of("productId", 2001, "productName", "Klasik Burger", "count", 1, "price", 60.0));
        past.items.add(Map.of("productId", 2002, "productName", "Peynirli Burger", "count", 1, "price", 68.0));
        PlusCatalog.addOrder("ayse@example.com", 101, 2, 60);
        tab(home, R.id.action_my_orders);
        View orders = top(home, R.id.fragment_container4).requireView();
        App.await(() -> rows(orders, R.id.rvActiveOrders) == 1 && rows(orders, R.id.rvOldOrders) == 1);
        // The old order's row shows the name of restaurant 102.
        assertEquals("Burger Durağı", text(row(orders, R.id.rvOldOrders, 0), R.id.tvOrderListRestaurantName));

        row(orders, R.id.rvOldOrders, 0).findViewById(R.id.btnEvaluate).performClick();
        App.settle();
        assertTrue(top(home, R.id.fragment_container4) instanceof OrderDetailsFragment);
        View rating = top(home, R.id.fragment_container4).requireView();
        ((EditText) rating.findViewById(R.id.etOrderComment)).setText("Köfte harikaydı");
        rating.findViewById(R.id.btnSendOrderComment).performClick();
        // Sending the comment closes the rating screen; the stub then holds status 5 for the
        // order.
        App.await(() -> !(top(home, R.id.fragment_container4) instanceof OrderDetailsFragment));
        assertEquals(5, past.status);

        // The list is read again, because the top fragment changed when the rating screen closed.
        View list = top(home, R.id.fragment_container4).requireView();
        App.await(() -> rows(list, R.id.rvOldOrders) == 1);
        row(list, R.id.rvOldOrders, 0).findViewById(R.id.btnRepeatOrder).performClick();
        // Repeating opens the first tab with the basket filled from the past order's items.
        App.await(() -> home.findViewById(R.id.fragment_container1).getVisibility() == View.VISIBLE);
        assertEquals("Klasik Burger", AppSession.INSTANCE.getCart().getItems().get(0).getProductName());
        assertEquals(102, (int) AppSession.INSTANCE.getRestaurant().getRestaurantId());
        // The session region becomes the order's Beşiktaş, in place of the Kadıköy set at entry.
        assertEquals("Beşiktaş", AppSession.INSTANCE.getRegion().getRegionName());
        assertTrue(top(home, R.id.fragment_container1) instanceof StatusFragment);

        View order = openCheckout(home);
        App.await(() -> rows(order, R.id.rvOrderAddresses) == 2);
        // Row 1 is ticked here, where earlier tests ticked row 0.
        row(order, R.id.rvOrderAddresses, 1).findViewById(R.id.cbSelectedAddress).performClick();
        order.findViewById(R.id.btnCheckout).performClick();
        App.await(() -> top(home, R.id.fragment_container3) instanceof OrderDetailFragment
                && top(home, R.id.fragment_container3).getView() != null
                && !text(top(home, R.id.fragment_container3).requireView(), R.id.tvOrderNo).isEmpty());
        assertEquals("Burger Durağı", text(top(home, R.id.fragment_container3).requireView(), R.id.tvRestaurantName));
        // The card is charged 132, the last argument given to addOrder for this order: 500 − 132 =
        // 368.
        assertEquals(368, card.balance, 0.001);
    }
}
