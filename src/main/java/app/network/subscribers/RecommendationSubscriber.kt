/*
 * Routes restaurant recommendations to the suggestion callback's onSuccess, and a failure with its
 * message to onError.
 */
package app.network.subscribers

import com.brabebex.sodexo.plusapplication.network.responses.RecommendationRestaurantResponse
import restaurants.SuggestionInteractor

class RecommendationSubscriber(listener: SuggestionInteractor.Callback2) :
    ResponseObserver<RecommendationRestaurantResponse>(listener::onSuccess, listener::onError)
