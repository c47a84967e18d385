/*
 * View contract that receives recommended restaurant data to display, on top of the base view.
 */
package app.findrestaurant;

import com.brabebex.sodexo.plusapplication.data.RecommendationRestaurantData;

import base.BaseView;

public interface RecommendationDataView extends BaseView {

    void showRecommendations(RecommendationRestaurantData recommendations);

}
