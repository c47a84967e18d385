/*
 * Routes a checkout reply to onCheckoutSuccess, and a failure with its message to onCheckoutError.
 */
package app.network.subscribers

import app.checkout.CheckoutContract
import com.brabebex.sodexo.plusapplication.network.responses.CheckoutResponse

class CheckoutObserver(listener: CheckoutContract.CheckoutCallback) :
    ResponseObserver<CheckoutResponse>(listener::onCheckoutSuccess, listener::onCheckoutError)
