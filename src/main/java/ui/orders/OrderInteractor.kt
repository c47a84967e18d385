/*
 * Loads the order history and asks for an order to be repeated. Each request answers through its
 * own callback, which has a success method and an error method.
 */
package ui.orders

import app.brivovex.model.PageRequest
import app.brivovex.model.RegionLookupRequest
import com.brabebex.sodexo.plusapplication.network.responses.OrderListResponse
import com.brabebex.sodexo.plusapplication.network.responses.RepeatOrderResponse

/** The user's orders, and repeating one into the basket. */
interface OrderInteractor {
    /**
     * Fetches one page of orders, and the results come back through OrderListCallback.
     */
    fun fetchOrders(requestModel: PageRequest, listener: OrderListCallback)
    fun repeatOrder(requestModel: RegionLookupRequest, listener: RepeatOrderListener)

    interface OrderListCallback {
        fun onOrderListSuccess(response: OrderListResponse)
        fun onOrderListError(e: Throwable, errorMessage: String)
    }

    /**
     * The error methods of both callbacks receive the throwable and a ready-made message.
     */
    interface RepeatOrderListener {
        fun onRepeatOrderSuccess(response: RepeatOrderResponse)
        fun onRepeatOrderError(e: Throwable, errorMessage: String)
    }
}
