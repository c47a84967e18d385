/*
 * Binds a restaurant-detail callback to a ResponseObserver, so the parsed detail response reaches
 * onSuccess and a failure reaches onError.
 */
package subscribers

import app.network.subscribers.ResponseObserver
import com.brabebex.sodexo.plusapplication.network.responses.RestaurantDetailResponse
import com.brabebex.sodexo.plusapplication.screens.restaurantdetail.RestaurantDetailLoader

class RestaurantDetailSubscriber(listener: RestaurantDetailLoader.RestaurantDetailCallback) :
    ResponseObserver<RestaurantDetailResponse>(listener::onSuccess, listener::onError)
