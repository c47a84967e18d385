/*
 * Asynchronous contract for fetching restaurant recommendations: callers pass request parameters
 * and a callback that later receives either the full response on success, or a throwable together
 * with a language string on failure.
 */
package app.findrestaurant;

import app.brivovex.model.ParametersRequest;

import com.brabebex.sodexo.plusapplication.network.responses.RecommendationRestaurantResponse;

public interface RecommendationService {
    void fetchRecommendations(
            ParametersRequest parametersRequest,
            RecommendationCallback recommendationCallback
    );

    interface RecommendationCallback {
        void onSuccess(RecommendationRestaurantResponse allResponse);
        void onError(Throwable throwable, String language);
    }
}
