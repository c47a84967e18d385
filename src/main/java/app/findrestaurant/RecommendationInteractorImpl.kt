/*
 * Sends the recommendation request through the logging API, doing the network call on the IO
 * scheduler and delivering the result on the Android main thread to an observer wrapping the
 * caller's callback.
 */
package app.findrestaurant

import app.api.ApiProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.brivovex.model.ParametersRequest
import app.network.subscribers.RecommendationObserver2

class RecommendationInteractorImpl : RecommendationService {

    override fun fetchRecommendations(request: ParametersRequest, callback: RecommendationService.RecommendationCallback) {
        ApiProvider.getLoggingApi()!!
                .getRecommendationRestaurant(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RecommendationObserver2(callback))
    }
}
