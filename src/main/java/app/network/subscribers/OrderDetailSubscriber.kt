/*
 * Routes an order detail reply to onOrderDetail, and a failure with its message to
 * onOrderDetailError.
 */
package app.network.subscribers

import app.order2.OrderService
import com.brabebex.sodexo.plusapplication.network.responses.OrderDetailResponse

class OrderDetailSubscriber(listener: OrderService.OrderDetailCallback) :
    ResponseObserver<OrderDetailResponse>(listener::onOrderDetail, listener::onOrderDetailError)
