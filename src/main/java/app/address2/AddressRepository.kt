/*
 * Runs the two address network calls for the presenter: each call is subscribed on the IO
 * scheduler, its result is observed on the Android main thread, and an observer wrapping the
 * listener forwards the outcome.
 */
package app.address2

import app.api.ApiProvider
import app.brivovex.model.AddressRequest
import app.network.subscribers.CityListObserver
import app.network.subscribers.UpdateAddressObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddressRepository:AddressInteractor{
    override fun updateAddress(
        requestModel: AddressRequest,
        listener: AddressInteractor.UpdateAddressListener
    ) {
        // The update goes through the logging API instance, while the city list uses the plain
        // one.
        ApiProvider.getLoggingApi()!!.updateAddresses(requestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UpdateAddressObserver(listener)
            )
    }

    override fun fetchCityList(listener: AddressInteractor.CityListListener) {
        // The observer forwards the loaded list or the error to the presenter's CityListListener
        // callbacks.
        ApiProvider.getApi()!!.cityList
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                CityListObserver(listener)
            )
    }
}
