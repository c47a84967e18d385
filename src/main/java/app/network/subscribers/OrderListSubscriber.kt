/*
 * Routes the order list to onOrderListSuccess, and a failure with its message to onOrderListError.
 */
package app.network.subscribers

import com.brabebex.sodexo.plusapplication.network.responses.OrderListResponse
import ui.orders.OrderInteractor

class OrderListSubscriber(listener: OrderInteractor.OrderListCallback) :
    ResponseObserver<OrderListResponse>(listener::onOrderListSuccess, listener::onOrderListError)
