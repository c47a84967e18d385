/*
 * View contract for the restaurant detail screen: it receives detail data through setPresenter and
 * displays a single Restaurant model.
 */
package com.brabebex.sodexo.plusapplication.screens.restaurantdetail;

import com.brabebex.sodexo.plusapplication.model.Restaurant;

import base.BaseView;
import models.RestaurantDetailData;

public interface RestaurantDetailView extends BaseView {
    void setPresenter(RestaurantDetailData restaurantDetailData);

    void showRestaurant(Restaurant restaurant);
}
