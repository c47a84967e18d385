/*
 * Declares the two checkout operations, each reporting through its own callback: requestCheckout
 * sends a CheckoutRequest, and requestPreOrder takes no request. Each callback has a success
 * method that receives the parsed response and an error method that receives the throwable plus an
 * error string.
 */
package app.checkout;

import app.brivovex.model.CheckoutRequest;

import com.brabebex.sodexo.plusapplication.network.responses.CheckoutResponse;
import com.brabebex.sodexo.plusapplication.network.responses.PreOrderResponse;

public interface CheckoutContract {

    void requestCheckout(CheckoutRequest request,
                         CheckoutCallback checkoutCallback);

    void requestPreOrder(PreOrderCallback preOrderCallback);

    interface CheckoutCallback {
        void onCheckoutSuccess(CheckoutResponse checkoutResponse);
        void onCheckoutError(Throwable throwable, String error);
    }

    interface PreOrderCallback {
        void onPreOrderSuccess(PreOrderResponse preOrderResponse);
        void onPreOrderError(Throwable throwable, String error);
    }
}
