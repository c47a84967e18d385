/*
 * Mediates between OrdersView and OrderInteractor. Each request first shows progress, and each
 * success or error callback hides progress before it shows data or an error. The view is nullable:
 * onDestroy clears it, and every callback then does nothing. That covers requests still in flight,
 * since they cannot be cancelled.
 */
package ui.orders

import app.brivovex.model.PageRequest
import app.brivovex.model.RegionLookupRequest
import com.brabebex.sodexo.plusapplication.network.responses.OrderListResponse
import com.brabebex.sodexo.plusapplication.network.responses.RepeatOrderResponse

/**
 * Implements both interactor callback interfaces itself, passing `this` as the listener for each
 * request.
 */
class OrdersPresenterImpl(private var view: OrdersView?, private val interactor: OrderInteractor) : OrdersPresenter,
    OrderInteractor.OrderListCallback, OrderInteractor.RepeatOrderListener {

    override fun loadOrders() {
        view?.showProgress()
        val requestModel = PageRequest()
        // Only the first page, holding five orders, is ever requested here.
        requestModel.pageNumber = 0
        requestModel.pageSize = 5
        interactor.fetchOrders(requestModel, this)
    }

    override fun onOrderListSuccess(response: OrderListResponse) {
        view?.hideProgress()
        view?.showOrders(response.data?.orders)
    }

    override fun onOrderListError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.onError(errorMessage)
    }

    override fun onRepeatOrderSuccess(response: RepeatOrderResponse) {
        view?.hideProgress()
        // A success response with null data is shown as an error built from
        // `response.error.toString()`.
        if (response.data != null) view?.showRepeatOrder(response.data)
        else view?.onError(response.error.toString())
    }

    override fun onRepeatOrderError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.onError(errorMessage)
    }

    override fun repeatOrder(storeId: String?, regionId: Int?) {
        view?.showProgress()
        val requestModel = RegionLookupRequest()
        // The storeId value travels in a RegionLookupRequest together with the region id.
        requestModel.storeId = storeId
        requestModel.regionId = regionId
        interactor.repeatOrder(requestModel, this)
    }

    override fun onDestroy() { view = null }

}
