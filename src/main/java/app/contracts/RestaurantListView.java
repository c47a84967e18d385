package app.contracts;

import com.brabebex.sodexo.plusapplication.data.RecommendationRestaurantData;

import java.util.ArrayList;

import app.model.GalneTo;

import app.base.BaseView;

/**
 * Receives loaded restaurants, recommendations and filter lists to display.
 */
public interface RestaurantListView extends BaseView {
    void showRestaurant(RecommendationRestaurantData body);
    void showRecommendedRestaurants(RecommendationRestaurantData body);
    void showFilters(ArrayList<GalneTo> filters);
}
