/*
 * Routes a pre-order reply to onPreOrderSuccess, and a failure with its message to
 * onPreOrderError.
 */
package app.network.subscribers

import app.checkout.CheckoutContract
import com.brabebex.sodexo.plusapplication.network.responses.PreOrderResponse

class PreOrderSubscriber(listener: CheckoutContract.PreOrderCallback) :
    ResponseObserver<PreOrderResponse>(listener::onPreOrderSuccess, listener::onPreOrderError)
