/*
 * Wraps five location API calls, each built the same way: take an API instance from ApiProvider,
 * run the request on the RxJava IO scheduler, deliver results on the Android main thread, and pass
 * them to a subscriber built around the caller's callback. The city list uses ApiProvider.getApi,
 * while the other four use getLoggingApi. Nothing is returned to the caller; results reach it only
 * through the callback that the subscriber wraps.
 */
package app.location.presenter

import app.api.ApiProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.brivovex.model.GeoPointModel
import app.brivovex.model.MessageRequest
import app.brivovex.model.StoreSearchRequest
import subscribers.CityListSubscriber
import subscribers.MainDataSubscriber
import subscribers.MyAddressesSubscriber
import subscribers.SearchRegionByLatLonSubscriber
import subscribers.SearchRegionSubscriber

class LocationRepositoryImpl : LocationRepository {
    override fun getCityList(listener: LocationRepository.CityListCallback) {
        // The !! throws a NullPointerException on the calling thread if the provider returns null,
        // before any request starts.
        val api = ApiProvider.getApi()!!
        api.getCityList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CityListSubscriber(listener))
    }

    override fun getMyAddresses(listener: LocationRepository.MyAddressesCallback) {
        val api = ApiProvider.getLoggingApi()!!
        api.getMyAddresses()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyAddressesSubscriber(listener))
    }

    override fun getMainData(
        requestModel: StoreSearchRequest,
        listener: LocationRepository.MainDataCallback
    ) {
        val api = ApiProvider.getLoggingApi()!!
        api.getMainData(requestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MainDataSubscriber(listener))
    }

    override fun searchRegion(
        requestModel: MessageRequest,
        listener: LocationRepository.SearchRegionCallback
    ) {
        val api = ApiProvider.getLoggingApi()!!
        api.searchRegion(requestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SearchRegionSubscriber(listener))
    }

    override fun searchRegionByLatLon(
        requestModel: GeoPointModel,
        listener: LocationRepository.SearchRegionByLatLonCallback
    ) {
        val api = ApiProvider.getLoggingApi()!!
        api.searchRegionByLatLon(requestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SearchRegionByLatLonSubscriber(listener))
    }
}
