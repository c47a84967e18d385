/*
 * Routes restaurant recommendations to the RecommendationService callback's onSuccess, and a
 * failure with its message to onError.
 */
package app.network.subscribers

import app.findrestaurant.RecommendationService
import com.brabebex.sodexo.plusapplication.network.responses.RecommendationRestaurantResponse

class RecommendationObserver2(listener: RecommendationService.RecommendationCallback) :
    ResponseObserver<RecommendationRestaurantResponse>(listener::onSuccess, listener::onError)
