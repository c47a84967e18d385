/*
 * Presenter for a restaurant list: loads filtered by category and paged by offset and limit, with
 * refresh and show-all flags, plus a fetch of categories.
 */
package app.contracts;

import app.model.Category2;

import base.BasePresenter2;

public interface RestaurantListPresenter extends BasePresenter2 {
    void loadRestaurants(Integer categoryId, int offset, int limit, boolean refresh, Category2 selectedGalneTo, boolean showAllRestaurants);

    void loadRecommendedRestaurants(Integer categoryId, int offset, int limit, boolean refresh, boolean showAllRestaurants);

    void getCategories();
}
