/*
 * Wraps the two checkout network calls. Each call runs on the RxJava IO scheduler, delivers its
 * result on the Android main thread, and hands it to a subscriber that wraps the caller's
 * callback.
 */
package app.checkout

import app.api.ApiProvider
import app.brivovex.model.CheckoutRequest
import app.network.subscribers.CheckoutObserver
import app.network.subscribers.PreOrderSubscriber

class CheckoutInteractorImpl : CheckoutContract {

    override fun requestPreOrder(listener: CheckoutContract.PreOrderCallback) {
        ApiProvider.getLoggingApi().preOrder
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(PreOrderSubscriber(listener))
    }

    override fun requestCheckout(requestModel: CheckoutRequest, listener: CheckoutContract.CheckoutCallback) {
        // Overwrites any restaurant type on the cart before sending; a null cart skips this and is
        // sent unchanged.
        requestModel.cart?.restaurantType = "restaurant"
        ApiProvider.getLoggingApi().getCheckoutOrder(requestModel)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(CheckoutObserver(listener))
    }

}
