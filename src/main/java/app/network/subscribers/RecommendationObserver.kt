/*
 * Routes restaurant recommendations to onRestaurantRecommendations, and a failure with its message
 * to the listener's onError.
 */
package app.network.subscribers

import app.contracts.RestaurantContract
import com.brabebex.sodexo.plusapplication.network.responses.RecommendationRestaurantResponse

class RecommendationObserver(listener: RestaurantContract.RecommendationsListener) :
    ResponseObserver<RecommendationRestaurantResponse>(listener::onRestaurantRecommendations, listener::onError)
