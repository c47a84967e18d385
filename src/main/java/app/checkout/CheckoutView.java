/*
 * Declares two operations: fetching the pre-order, and submitting a checkout with the remaining
 * cart, coordinates, checkout id, chosen card and a usage flag.
 */
package app.checkout;

import com.brabebex.sodexo.plusapplication.model.CheckoutCart;
import com.brabebex.sodexo.plusapplication.model.SodexoCard;

import base.BasePresenter2;
import app.model.Coordinates;

public interface CheckoutView extends BasePresenter2 {

    void getPreOrder();

    void submitCheckout(CheckoutCart leftCart,
                        Coordinates coordinates,
                        String checkoutId,
                        SodexoCard selectedCard,
                        Boolean brivovexUsing);
}
