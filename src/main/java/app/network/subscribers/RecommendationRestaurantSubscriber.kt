/*
 * Routes restaurant recommendations to onRecommendations, and any failure, with its message, to
 * onRecommendationsError.
 */
package app.network.subscribers

import app.contracts.RestaurantContract
import com.brabebex.sodexo.plusapplication.network.responses.RecommendationRestaurantResponse

class RecommendationRestaurantSubscriber(listener: RestaurantContract.RecommendationsCallback) :
    ResponseObserver<RecommendationRestaurantResponse>(listener::onRecommendations, listener::onRecommendationsError)
