/*
 * Fetches restaurants for a parameters request, answering through Callback2 with the parsed
 * response or an error and a message.
 */
package restaurants

import app.brivovex.model.ParametersRequest
import com.brabebex.sodexo.plusapplication.network.responses.RecommendationRestaurantResponse

interface SuggestionInteractor {
    fun fetchRestaurants(requestModel: ParametersRequest, listener: Callback2)

    interface Callback2 {
        fun onSuccess(response: RecommendationRestaurantResponse)
        fun onError(e: Throwable, errorMessage: String)
    }
}
