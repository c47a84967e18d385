package com.brabebex.sodexo.plusapplication.screens.restaurantdetail

import app.api.ApiProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import subscribers.RestaurantDetailSubscriber

class RestaurantDetailInteractor : RestaurantDetailLoader {

    override fun loadRestaurantDetail(id: Int, listener: RestaurantDetailLoader.RestaurantDetailCallback) {
        // The request subscribes on Schedulers.io() and delivers to the subscriber on the Android
        // main thread, so the callback may touch views.
        ApiProvider.getApi()!!
                .getRestaurantDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RestaurantDetailSubscriber(listener))
    }

}
