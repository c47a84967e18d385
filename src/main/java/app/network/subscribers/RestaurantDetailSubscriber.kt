/*
 * Routes a restaurant detail reply to onRestaurantDetail, and a failure with its message to
 * onError.
 */
package app.network.subscribers

import app.order2.OrderService
import com.brabebex.sodexo.plusapplication.network.responses.RestaurantDetailResponse

class RestaurantDetailSubscriber(listener: OrderService.RestaurantDetailCallback) :
    ResponseObserver<RestaurantDetailResponse>(listener::onRestaurantDetail, listener::onError)
