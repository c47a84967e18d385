/*
 * Routes a repeat-order reply to onRepeatOrderSuccess, and a failure with its message to
 * onRepeatOrderError.
 */
package app.network.subscribers

import com.brabebex.sodexo.plusapplication.network.responses.RepeatOrderResponse
import ui.orders.OrderInteractor

class RepeatOrderSubscriber(listener: OrderInteractor.RepeatOrderListener) :
    ResponseObserver<RepeatOrderResponse>(listener::onRepeatOrderSuccess, listener::onRepeatOrderError)
