/*
 * Presenter contract that adds one request: fetch a restaurant's detail by id.
 */
package com.brabebex.sodexo.plusapplication.screens.restaurantdetail;

import base.BasePresenter2;

public interface RestaurantDetailPresenter extends BasePresenter2 {
    void getRestaurantDetail(int restaurantId);
}
