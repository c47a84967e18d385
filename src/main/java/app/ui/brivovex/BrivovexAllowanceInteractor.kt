/*
 * Requests the customer's allowance for the card and service named in the request on the IO
 * scheduler. The result is delivered on the main thread to a CustomerBrivovexAllowanceSubscriber
 * built around the caller's callback.
 */
package app.ui.brivovex

import app.api.ApiProvider
import app.brivovex.model.CardServiceRequest
import app.network.subscribers.CustomerBrivovexAllowanceSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BrivovexAllowanceInteractor : BrivovexAllowanceRepository {

  override fun fetchAllowance(requestModel: CardServiceRequest, listener: BrivovexAllowanceRepository.CustomerBrivovexAllowanceCallback) {
    ApiProvider
        .getApi()!!
        .getCustomerBrivovexAllowance(requestModel)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomerBrivovexAllowanceSubscriber(listener))
  }
}
