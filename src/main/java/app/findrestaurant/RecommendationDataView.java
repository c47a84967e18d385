package app.findrestaurant;

import com.brabebex.sodexo.plusapplication.data.RecommendationRestaurantData;

import mvp.BaseView;

public interface RecommendationDataView extends BaseView {

    void showRecommendations(RecommendationRestaurantData recommendations);

}
