/*
 * Wraps the two API calls used by the order screen. Each result goes to a subscriber that forwards
 * it to the given callback, which is the presenter.
 */
package app.order2

import app.api.ApiProvider
import app.network.subscribers.OrderDetailSubscriber
import app.network.subscribers.RestaurantDetailSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class OrderDetailInteractorImpl: OrderService {
    override fun fetchOrderDetail(orderUUID: UUID?, listener: OrderService.OrderDetailCallback) {
        // Subscribed on Schedulers.io() and observed on the main thread, so the subscriber can
        // touch views directly.
        ApiProvider.getLoggingApi()!!.getOrderDetail(orderUUID).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(OrderDetailSubscriber(listener))
    }

    /**
     * Uses the same threading as fetchOrderDetail; restaurantId comes from the order that was
     * already loaded.
     */
    override fun fetchRestaurantDetail(restaurantId: Int, listener: OrderService.RestaurantDetailCallback) {
        ApiProvider.getLoggingApi()!!.getRestaurantDetail(restaurantId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(RestaurantDetailSubscriber(listener))
    }

}
