/*
 * View contract that receives pre-order data and checkout results on top of BaseView.
 */
package app.checkout;

import com.brabebex.sodexo.plusapplication.data.CheckoutResponseData;

import base.BaseView;
import models.CheckoutData;

public interface CheckoutResultView extends BaseView {

    void showPreOrder(CheckoutData checkoutData);

    void showCheckoutResult(CheckoutResponseData checkoutResponse);
}
