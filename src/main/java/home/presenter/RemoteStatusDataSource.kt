package home.presenter

import app.api.ApiProvider
import app.contracts.RestaurantContract
import app.brivovex.model.PageRequest
import app.brivovex.model.ParametersRequest
import app.brivovex.model.StoreSearchRequest
import app.network.subscribers.ActiveOrdersObserver
import app.network.subscribers.CardListSubscriber
import app.network.subscribers.MainDataObserver
import app.network.subscribers.RecommendationObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Each call subscribes right away on the io scheduler and delivers to the observer on the Android
 * main thread. The subscription is not returned to the caller. The user's active orders and cards
 * go with the session headers.
 */
class RemoteStatusDataSource : RegionInteractor {

    override fun fetchRecommendations(
        requestModel: ParametersRequest,
        listener: RestaurantContract.RecommendationsListener
    ) {
        // Throws a NullPointerException if ApiProvider.getApi() returns null. The same holds for
        // the other fetch methods.
        ApiProvider.getApi()!!.getRecommendationRestaurant(requestModel)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecommendationObserver(listener))
    }

    override fun fetchMainData(requestModel: StoreSearchRequest, listener: RegionInteractor.MainDataCallback) {
        ApiProvider.getApi()!!.getMainData(requestModel)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(MainDataObserver(listener))
    }

    override fun fetchActiveOrders(requestModel: PageRequest, listener: RegionInteractor.ActiveOrdersCallback) {
        ApiProvider.getLoggingApi().getActiveOrders(requestModel)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ActiveOrdersObserver(listener))
    }

    override fun fetchSodexoCards(listener: RegionInteractor.CardListCallback) {
        ApiProvider.getLoggingApi().getSodexoCardList()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CardListSubscriber(listener))
    }

}
