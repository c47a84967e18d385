/*
 * Display side of the restaurant list, which receives restaurant data, recommendation data and the
 * categories to show as filters.
 */
package app.contracts;

import com.brabebex.sodexo.plusapplication.data.RecommendationRestaurantData;

import java.util.ArrayList;

import app.model.Category2;

import base.BaseView;

public interface RestaurantListView extends BaseView {
    void showRestaurant(RecommendationRestaurantData body);
    void showRecommendations2(RecommendationRestaurantData body);
    void showFilters(ArrayList<Category2> filters);
}
