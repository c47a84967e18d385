package restaurants

import app.api.ApiProvider
import app.brivovex.model.ParametersRequest
import app.network.subscribers.RecommendationSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SuggestionInteractorImpl : SuggestionInteractor {
    override fun fetchRestaurants(requestModel: ParametersRequest, listener: SuggestionInteractor.Callback2) {

        // The request is subscribed on Schedulers.io(). Results are observed on the main thread so
        // the callback can touch views.
        val api = ApiProvider.getLoggingApi()
        api!!.getRecommendationRestaurant(requestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RecommendationSubscriber(listener))
    }
}
