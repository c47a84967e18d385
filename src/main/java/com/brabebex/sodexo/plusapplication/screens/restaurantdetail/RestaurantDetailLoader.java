/*
 * Contract for loading a restaurant's detail by id and reporting the outcome asynchronously
 * through a callback that receives either the response or a throwable with its message.
 */
package com.brabebex.sodexo.plusapplication.screens.restaurantdetail;

import com.brabebex.sodexo.plusapplication.network.responses.RestaurantDetailResponse;

public interface RestaurantDetailLoader {

    interface RestaurantDetailCallback {
        void onError(Throwable throwable, String errorMessage);

        void onSuccess(RestaurantDetailResponse restaurantDetailResponse);
    }

    void loadRestaurantDetail(int restaurantId, RestaurantDetailCallback restaurantDetailCallback);
}
