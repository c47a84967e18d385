/*
 * Sends the order-list and repeat-order requests through ApiProvider's logging API. Each request
 * runs on the IO scheduler and delivers its result on the main thread to a subscriber wrapper that
 * forwards it to the given callback. The subscriptions are not kept, so they cannot be disposed
 * from here.
 */
package ui.orders

import app.api.ApiProvider
import app.brivovex.model.PageRequest
import app.brivovex.model.RegionLookupRequest
import app.network.subscribers.OrderListSubscriber
import app.network.subscribers.RepeatOrderSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderInteractorImpl : OrderInteractor {

    override fun fetchOrders(requestModel: PageRequest, listener: OrderInteractor.OrderListCallback) {
        // `!!` throws a NullPointerException at call time if getLoggingApi returns null.
        ApiProvider.getLoggingApi()!!.getOrderList(requestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OrderListSubscriber(listener))
    }

    override fun repeatOrder(requestModel: RegionLookupRequest, listener: OrderInteractor.RepeatOrderListener) {
        ApiProvider.getLoggingApi()!!.setRepeatOrder(requestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RepeatOrderSubscriber(listener))
    }

}
