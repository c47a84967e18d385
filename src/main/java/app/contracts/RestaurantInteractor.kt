/*
 * Runs the restaurant network calls for the presenter: each method builds a call from
 * ApiProvider's API, runs it on the RxJava IO scheduler, delivers results on the Android main
 * thread, and hands them to a subscriber wrapping the given callback.
 */
package app.contracts

import app.api.ApiProvider
import app.brivovex.model.ParametersRequest
import app.network.subscribers.CategoriesSubscriber
import app.network.subscribers.RecommendationObserver
import app.network.subscribers.RecommendationRestaurantSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RestaurantInteractor: RestaurantContract {

    /**
     * Same endpoint as loadRecommendations; only the observer class and the listener it reports to
     * differ, which lets the presenter route the two kinds of request to different view methods.
     */
    override fun loadRestaurantRecommendations(requestModel: ParametersRequest, footerListener: RestaurantContract.RecommendationsListener) {
        ApiProvider.getApi().getRecommendationRestaurant(requestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecommendationObserver(footerListener))
    }

    override fun loadCategories(listener: RestaurantContract.CategoriesCallback) {
        ApiProvider.getApi().getCategories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CategoriesSubscriber(listener))
    }

    override fun loadRecommendations(request: ParametersRequest, listener: RestaurantContract.RecommendationsCallback) {
        ApiProvider.getApi().getRecommendationRestaurant(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecommendationRestaurantSubscriber(listener))
    }
}
