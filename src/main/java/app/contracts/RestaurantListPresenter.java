package app.contracts;

import app.model.GalneTo;

import app.base.Presenter;

public interface RestaurantListPresenter extends Presenter {
    /**
     * categoryId is an Integer, so callers can pass null; offset and limit page the results.
     */
    void loadRestaurants(Integer categoryId, int offset, int limit, boolean refresh, GalneTo selectedGalneTo, boolean showAllRestaurants);

    void loadRecommendedRestaurants(Integer categoryId, int offset, int limit, boolean refresh, boolean showAllRestaurants);

    void getCategories();
}
