/*
 * Sits between the order screen and the interactor. Each get method shows loading and then starts
 * a fetch with this presenter as the callback. Each callback hides loading before it passes data
 * or an error message to the view.
 */
package app.order2

import com.brabebex.sodexo.plusapplication.network.responses.OrderDetailResponse
import com.brabebex.sodexo.plusapplication.network.responses.RestaurantDetailResponse
import java.util.UUID

class OrderDetailPresenterImpl(private val view: OrderScreenView, private val interactor: OrderService) : OrderService.OrderDetailCallback, OrderService.RestaurantDetailCallback, OrderView {

    override fun onRestaurantDetail(restaurantDetailResponse: RestaurantDetailResponse) {
        view.hideLoading()
        // data is passed on even when null, so the view must accept null.
        view.showRestaurant(restaurantDetailResponse.data)
    }

    override fun onError(e: Throwable, errorMessage: String) {
        view.hideLoading()
        view.showError(errorMessage)
    }

    override fun onOrderDetail(orderDetailResponse: OrderDetailResponse) {
        view.hideLoading()
        // A response with null data hides loading but shows nothing, so the restaurant request is
        // never started.
        orderDetailResponse.data?.let {
            view.showOrder(it)
        }
    }

    override fun onOrderDetailError(e: Throwable, errorMessage: String) {
        view.hideLoading()
        view.showError(errorMessage)
    }

    override fun getOrderDetail(uuid: UUID?) {
        view.showLoading()
        interactor.fetchOrderDetail(uuid, this)
    }

    override fun getRestaurantDetail(restaurantId: Int) {
        view.showLoading()
        interactor.fetchRestaurantDetail(restaurantId, this)
    }

}
