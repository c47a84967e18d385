/*
 * Robolectric tests of a restaurant's detail screen and the basket, run with the device placed in
 * Kadıköy. openRestaurant taps a home recommendation and waits until the detail fragment has child
 * pages. page moves the detail's ViewPager to an index and returns that page fragment's view.
 * Tests add products by tapping menu rows or by configuring a product's option, extra and
 * sub-product. They then read the cart and the chosen restaurant from the AppSession singleton and
 * check the basket tab's rows, totals and buttons. A product from another restaurant replaces the
 * basket; removing the last item or clearing leaves the cart null; checkout opens the order screen
 * with a user in the session, or the login screen once the user is cleared.
 */
package plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static plus.PlusDiscoveryTest.row;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.basket.BasketFragment;
import app.checkout.OrderInfoFragment;
import app.productdetail.ProductDetailFragment;
import app.productdetail.SubProductDetailFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.plusapplication.home.HomeActivity;
import com.brabebex.sodexo.plusapplication.login.LoginActivity;
import com.brabebex.sodexo.plusapplication.model.CartItem;
import com.brabebex.sodexo.plusapplication.model.CheckoutCart;
import com.brabebex.sodexo.plusapplication.screens.restaurantdetail.RestaurantDetailFragment;
import session.AppSession;
import testutil.App;

/** A restaurant's detail, menu, product options, comments and overview; the basket and the way to checkout. */
@RunWith(RobolectricTestRunner.class)
public class PlusMenuTest extends PlusTestSupport {

    /** The home tab in Kadıköy lists Kebapçı Halil and Moda Pizza; this opens one of them. */
    static RestaurantDetailFragment openRestaurant(HomeActivity home, int position) {
        // Expects the Kadıköy list of two, so enterKadikoy must have run; position 0 or 1 picks
        // the restaurant.
        App.await(() -> rows(home.findViewById(R.id.fragment_container1), R.id.rvOnlineRecommendation) == 2);
        row(home.findViewById(R.id.fragment_container1), R.id.rvOnlineRecommendation, position)
                .findViewById(R.id.restaurantContainer).performClick();
        // The detail counts as open only when it has child fragments, so page() has a pager page
        // to instantiate.
        App.await(() -> top(home, R.id.fragment_container1) instanceof RestaurantDetailFragment
                && ((RestaurantDetailFragment) top(home, R.id.fragment_container1)).getChildFragmentManager().getFragments().size() > 0);
        App.settle();
        // The detail has not been replaced since the wait, so the top of the home stack is
        // returned as the opened detail.
        return (RestaurantDetailFragment) top(home, R.id.fragment_container1);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    HomeActivity enterKadikoy() {
        // The location is set before the activity starts, and the region is awaited after, so the
        // list openRestaurant waits on is already the Kadıköy one.
        inKadikoy();
        HomeActivity home = enterPlus();
        awaitRegion();
        return home;
    }

    static View page(RestaurantDetailFragment detail, int index) {
        ViewPager pager = detail.requireView().findViewById(R.id.viewpagerRestaurantDetail);
        // The page is selected and settled first, so its fragment exists and has a view.
        // instantiateItem then gives that index's fragment, and requireView throws if the view is
        // missing.
        pager.setCurrentItem(index);
        App.settle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).requireView();
    }

    @Test
    public void theRestaurantShowsItsHeaderMenuCommentsAndOverviewAndQuickAddsToTheBasket() {
        HomeActivity home = enterKadikoy();
        RestaurantDetailFragment detail = openRestaurant(home, 1);
        View screen = detail.requireView();
        assertEquals("Moda Pizza", text(screen, R.id.tvRestaurantDetailName));
        assertEquals("Pizza", text(screen, R.id.tvCuisineName));
        assertEquals("min 30.0 TL", text(screen, R.id.tvMinPrice));
        assertEquals("25 dk", text(screen, R.id.tvOrderTime));
        // Before anything is added the basket total reads "0 TL".
        assertEquals("0 TL", text(screen, R.id.tvBasketTotalPrice));
        ViewPager pager = screen.findViewById(R.id.viewpagerRestaurantDetail);
        assertEquals("Yorumlar", pager.getAdapter().getPageTitle(1));
        // The comments page (index 1) holds one comment, and the overview page (index 2) shows the
        // address.
        assertEquals(1, rows(page(detail, 1), R.id.recyclerView));
        assertEquals("Moda Pizza Sok. No:1", text(page(detail, 2), R.id.tvRestaurantAddress));

        View menu = page(detail, 0);
        // The menu has four rows; row 2 is a product that is added without a product screen.
        assertEquals(4, rows(menu, R.id.recyclerView));
        assertEquals("Sucuklu Pizza", text(row(menu, R.id.recyclerView, 2), R.id.tvItemName));
        // The tap quick-adds product 1002 and records restaurant 101 as the basket's restaurant.
        row(menu, R.id.recyclerView, 2).performClick();
        App.settle();
        CheckoutCart cart = AppSession.INSTANCE.getCart();
        assertEquals(1, cart.getItems().size());
        assertEquals(1002, (int) cart.getItems().get(0).getProductId());
        assertEquals(101, (int) AppSession.INSTANCE.getRestaurant().getRestaurantId());
        // The top detail is read again after the add, and its footer then shows one item and the
        // item's 55.00 TL.
        RestaurantDetailFragment again = (RestaurantDetailFragment) top(home, R.id.fragment_container1);
        assertEquals("1", text(again.requireView(), R.id.tvCount));
        assertEquals("55.00 TL", text(again.requireView(), R.id.tvBasketTotalPrice));
        // The footer's basket link moves to the basket tab, which shows the basket's restaurant
        // name.
        again.requireView().findViewById(R.id.goBasketContainer).performClick();
        App.settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_container3).getVisibility());
        assertEquals("Moda Pizza", text(home.findViewById(R.id.fragment_container3), R.id.tvBasketRestaurantName));
    }

    @Test
    public void aProductFromAnotherRestaurantStartsANewBasket() {
        HomeActivity home = enterKadikoy();
        row(page(openRestaurant(home, 1), 0), R.id.recyclerView, 2).performClick();
        App.settle();
        // Two back presses come before openRestaurant, which needs the home list of two rows
        // again.
        home.onBackPressed();
        App.settle();
        home.onBackPressed();
        App.settle();
        // Row 1 of the first restaurant's menu is another quick-add product.
        row(page(openRestaurant(home, 0), 0), R.id.recyclerView, 1).performClick();
        App.settle();
        CheckoutCart cart = AppSession.INSTANCE.getCart();
        assertEquals(1, cart.getItems().size());
        assertEquals("Adana Kebap", cart.getItems().get(0).getProductName());
        // The basket holds one item and restaurant 103, so the earlier product was dropped, not
        // kept beside the new one.
        assertEquals(103, (int) AppSession.INSTANCE.getRestaurant().getRestaurantId());
    }

    /** Options, an extra and a drink for a Margarita, two of them, then the basket: +, −, remove, clear. */
    @Test
    public void aConfiguredProductGoesToTheBasketWithItsPriceAndTheBasketEditsIt() {
        HomeActivity home = enterKadikoy();
        RestaurantDetailFragment detail = openRestaurant(home, 1);
        // A 55 TL quick-add goes in first, so the basket later holds two items.
        row(page(detail, 0), R.id.recyclerView, 2).performClick();
        App.settle();
        detail = (RestaurantDetailFragment) top(home, R.id.fragment_container1);
        // Row 1 opens a product screen instead of quick-adding. The wait ends only when that
        // screen has a view with three option rows.
        row(page(detail, 0), R.id.recyclerView, 1).performClick();
        App.await(() -> top(home, R.id.fragment_container1) instanceof ProductDetailFragment
                && top(home, R.id.fragment_container1).getView() != null
                && rows(top(home, R.id.fragment_container1).requireView(), R.id.rvOption) == 3);
        View product = top(home, R.id.fragment_container1).requireView();
        assertEquals("Margarita", text(product, R.id.tvProductName));
        row(product, R.id.rvOption, 2).findViewById(R.id.cbItem).performClick();
        row(product, R.id.rvExtra, 1).findViewById(R.id.cbItem).performClick();
        // The sub-product checkbox opens a separate selection screen on the home tab.
        row(product, R.id.recycler_sub_product, 0).findViewById(R.id.chx_sub_product).performClick();
        App.settle();
        Fragment drinks = top(home, R.id.fragment_container1);
        assertTrue(drinks instanceof SubProductDetailFragment);
        assertEquals("Kola", text(row(drinks.requireView(), R.id.recycler_sub_select, 2), R.id.cbItem));
        // Checking row 2 of the selection screen picks the drink, and back returns to the product
        // screen.
        row(drinks.requireView(), R.id.recycler_sub_select, 2).findViewById(R.id.cbItem).performClick();
        home.onBackPressed();
        App.settle();
        assertTrue(top(home, R.id.fragment_container1) instanceof ProductDetailFragment);
        // The product view captured earlier is used again because the same product screen is back
        // on top. Plus raises the count to 2 before adding.
        product.findViewById(R.id.btnAddProduct).performClick();
        product.findViewById(R.id.addBasketContainer).performClick();
        App.settle();
        CheckoutCart cart = AppSession.INSTANCE.getCart();
        assertEquals(2, cart.getItems().size());
        CartItem margarita = cart.getItems().get(1);
        assertEquals(2, (int) margarita.getCount());
        // The unit price is the sum of the four amounts, 45 + 10 + 5 + 6 = 66. The cart total is
        // the 55 quick-add plus 2 × 66, which is 187.
        assertEquals(45 + 10 + 5 + 6, margarita.getPrice(), 0.001);
        assertEquals(55 + 2 * 66, cart.getTotalPrice(), 0.001);

        home.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.navigation_layout)
                .setSelectedItemId(R.id.action_basket);
        App.settle();
        View basket = top(home, R.id.fragment_container3).requireView();
        assertEquals(2, rows(basket, R.id.rvBasketItem));
        assertEquals("Büyük", text(row(basket, R.id.rvBasketItem, 1), R.id.tvProductDesc));
        // Plus on the basket row updates the session cart at once, raising the count from 2 to 3
        // without a settle.
        row(basket, R.id.rvBasketItem, 1).findViewById(R.id.btnAddBasketItem).performClick();
        assertEquals(3, (int) AppSession.INSTANCE.getCart().getItems().get(1).getCount());
        // Removing row 0 drops the quick-added item. The basket view is read again after the
        // settle, because the list changes.
        row(basket, R.id.rvBasketItem, 0).findViewById(R.id.btnRemoveItem).performClick();
        App.settle();
        basket = top(home, R.id.fragment_container3).requireView();
        assertEquals(1, rows(basket, R.id.rvBasketItem));
        assertEquals("Margarita", AppSession.INSTANCE.getCart().getItems().get(0).getProductName());
        assertTrue(basket.findViewById(R.id.tvBasketCheckoutPrice).isShown());
        // Clearing the basket sets the session cart to null, shows the empty label and hides the
        // checkout price.
        basket.findViewById(R.id.btnClearBasket).performClick();
        App.settle();
        assertEquals(null, AppSession.INSTANCE.getCart());
        assertEquals(View.VISIBLE, basket.findViewById(R.id.tvNullBasket).getVisibility());
        assertFalse(basket.findViewById(R.id.tvBasketCheckoutPrice).isShown());
    }

    /** Plus and minus keep the shown price at count × (price + option); minus stops at one. */
    @Test
    public void theProductPriceFollowsTheCountWithItsOptionAndTheCountStaysAtLeastOne() {
        HomeActivity home = enterKadikoy();
        row(page(openRestaurant(home, 1), 0), R.id.recyclerView, 1).performClick();
        App.await(() -> top(home, R.id.fragment_container1) instanceof ProductDetailFragment
                && top(home, R.id.fragment_container1).getView() != null
                && rows(top(home, R.id.fragment_container1).requireView(), R.id.rvOption) == 3);
        View product = top(home, R.id.fragment_container1).requireView();
        // Option row 2 raises the unit price shown to 55.00 TL at a count of one.
        row(product, R.id.rvOption, 2).findViewById(R.id.cbItem).performClick();
        assertEquals("55.00 TL", text(product, R.id.tvBasketPrice));
        product.findViewById(R.id.btnAddProduct).performClick();
        assertEquals("2", text(product, R.id.tvProductCount));
        // At a count of two the price is 2 × 55.00 = 110.00 TL.
        assertEquals("110.00 TL", text(product, R.id.tvBasketPrice));
        product.findViewById(R.id.btnRemoveProduct).performClick();
        assertEquals("55.00 TL", text(product, R.id.tvBasketPrice));
        // A second minus at a count of one changes nothing: the count stays 1 and the price 55.00
        // TL.
        product.findViewById(R.id.btnRemoveProduct).performClick();
        assertEquals("1", text(product, R.id.tvProductCount));
        assertEquals("55.00 TL", text(product, R.id.tvBasketPrice));
    }

    @Test
    public void removingTheLastItemEmptiesTheBasketAsClearingDoes() {
        HomeActivity home = enterKadikoy();
        row(page(openRestaurant(home, 1), 0), R.id.recyclerView, 2).performClick();
        App.settle();
        // The basket is reached through the tab helper, not through the detail's basket link.
        PlusOrderTest.tab(home, R.id.action_basket);
        View basket = top(home, R.id.fragment_container3).requireView();
        assertEquals(1, rows(basket, R.id.rvBasketItem));
        // Removing the only item clears both the cart and the session's restaurant, as clearing
        // the basket does, and hides checkout.
        row(basket, R.id.rvBasketItem, 0).findViewById(R.id.btnRemoveItem).performClick();
        App.settle();
        assertEquals(null, AppSession.INSTANCE.getCart());
        assertEquals(null, AppSession.INSTANCE.getRestaurant());
        assertEquals(View.VISIBLE, basket.findViewById(R.id.tvNullBasket).getVisibility());
        assertFalse(basket.findViewById(R.id.btnCheckout).isShown());
    }

    @Test
    public void checkoutAsksAGuestToLogInAndTakesAUserToTheOrder() {
        HomeActivity home = enterKadikoy();
        row(page(openRestaurant(home, 1), 0), R.id.recyclerView, 2).performClick();
        App.settle();
        home.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.navigation_layout)
                .setSelectedItemId(R.id.action_basket);
        App.settle();
        BasketFragment basket = (BasketFragment) top(home, R.id.fragment_container3);
        // With the session's user in place, checkout opens the order screen on the basket tab's
        // stack.
        basket.requireView().findViewById(R.id.btnCheckout).performClick();
        App.settle();
        assertTrue(top(home, R.id.fragment_container3) instanceof OrderInfoFragment);

        home.onBackPressed();
        App.settle();
        // Back returns to the same basket fragment, and saving a null user leaves the session
        // without a user.
        AppSession.INSTANCE.saveUser(null);
        basket.requireView().findViewById(R.id.btnCheckout).performClick();
        // Without a user, checkout starts LoginActivity instead of pushing the order screen.
        Intent login = App.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
