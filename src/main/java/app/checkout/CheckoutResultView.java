package app.checkout;

import com.brabebex.sodexo.plusapplication.data.CheckoutResponseData;

import app.base.BaseView;
import app.data.CheckoutData;

/**
 * Screen contract showing either a checkout error or the result.
 */
public interface CheckoutResultView extends BaseView {

    void showError(CheckoutData checkoutData);

    void showCheckoutResult(CheckoutResponseData checkoutResponse);
}
