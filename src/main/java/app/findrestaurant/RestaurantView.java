/*
 * Adds to the base presenter contract a call that shows a restaurant by branch id and filter
 * parameters.
 */
package app.findrestaurant;

import base.BasePresenter2;

import app.model.FilterParams;

public interface RestaurantView extends BasePresenter2 {
    void showRestaurant(
            String branchId,
            FilterParams filterParams
    );
}
