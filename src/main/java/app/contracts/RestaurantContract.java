/*
 * Declares three loads, each of which reports back through its own callback interface. Every
 * callback interface has one success method and one error method, and the error method takes a
 * Throwable and a message. Both recommendation loads send a ParametersRequest body and deliver a
 * RecommendationRestaurantResponse, but they report through different callback types.
 * loadCategories needs no body.
 */
package app.contracts;

import app.brivovex.model.ParametersRequest;

import com.brabebex.sodexo.plusapplication.network.responses.CategoriesResponse;
import com.brabebex.sodexo.plusapplication.network.responses.RecommendationRestaurantResponse;

public interface RestaurantContract {

    interface RecommendationsCallback {
        void onRecommendations(RecommendationRestaurantResponse response);

        void onRecommendationsError(Throwable t, String message);
    }

    interface CategoriesCallback {
        void onCategories(CategoriesResponse response);

        void onCategoriesError(Throwable t, String message);
    }

    interface RecommendationsListener {
        void onRestaurantRecommendations(RecommendationRestaurantResponse response);

        void onError(Throwable t, String message);
    }

    void loadRecommendations(ParametersRequest body, RecommendationsCallback callback);

    void loadCategories(CategoriesCallback callback);

    void loadRestaurantRecommendations(ParametersRequest body, RecommendationsListener callback);
}
