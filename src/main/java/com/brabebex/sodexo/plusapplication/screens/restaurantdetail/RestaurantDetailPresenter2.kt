/*
 * Drives a RestaurantDetailView from a RestaurantDetailLoader. getRestaurantDetail shows progress
 * and passes itself as the callback, and both callbacks hide progress before showing the data or
 * an error. After onDestroy sets view to null, every later view call is skipped.
 */
package com.brabebex.sodexo.plusapplication.screens.restaurantdetail

import com.brabebex.sodexo.plusapplication.network.responses.RestaurantDetailResponse

class RestaurantDetailPresenter2(private var view: RestaurantDetailView?, private val interactor: RestaurantDetailLoader) : RestaurantDetailPresenter, RestaurantDetailLoader.RestaurantDetailCallback {

    override fun getRestaurantDetail(id: Int) {
        view?.showProgress()
        interactor.loadRestaurantDetail(id, this)
    }

    override fun onSuccess(response: RestaurantDetailResponse) {
        view?.hideProgress()
        if (response.data == null) {
            view?.showError(response.error.toString())
        } else {
            // setPresenter runs before showRestaurant, so the header is bound before the tabs are
            // built.
            view?.setPresenter(response.data!!)

            view?.showRestaurant(response.data!!.restaurant!!)
        }
    }

    override fun onError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showError(errorMessage)
    }

    override fun onDestroy() {
        view = null
    }

}
