/*
 * Routes an active order list to onOrderListLoaded, and any failure, with its message, to
 * onOrderListFailed.
 */
package app.network.subscribers

import com.brabebex.sodexo.plusapplication.network.responses.OrderListResponse
import home.presenter.RegionInteractor

class ActiveOrdersObserver(listener: RegionInteractor.ActiveOrdersCallback) :
    ResponseObserver<OrderListResponse>(listener::onOrderListLoaded, listener::onOrderListFailed)
