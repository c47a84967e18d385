package app.address

import app.address2.AddressInteractor
import app.api.ApiProvider
import app.brivovex.model.AddressRequest
import app.network.subscribers.DeleteAddressObserver
import app.network.subscribers.MyAddressesSubscriber
import app.network.subscribers.UpdateAddressObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddressesInteractor : AddressApi {
    override fun addAddress(requestModel: AddressRequest, listener: AddressInteractor.UpdateAddressListener) {
        // The request runs on Schedulers.io(), and the result is delivered on the main thread so
        // the listener can touch views. The addresses are the signed-in user's, so every request
        // carries the session headers.
        ApiProvider.getLoggingApi().updateAddresses(requestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateAddressObserver(listener))
    }

    /**
     * Uses the same threading as addAddress, so DeleteAddressObserver reports on the main thread.
     */
    override fun deleteAddress(id: String, listener: AddressApi.DeleteAddressCallback) {
        ApiProvider.getLoggingApi().deleteAddress(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeleteAddressObserver(listener))
    }

    override fun getMyAddresses(listener: AddressApi.MyAddressesCallback) {
        ApiProvider.getLoggingApi().getMyAddresses()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyAddressesSubscriber(listener))
    }


}
