/*
 * Starts the registration and SMS-sending calls on the IO scheduler and delivers their results on
 * the Android main thread. Each call hands the caller's listener to a RegisterObserver or
 * SmsObserver, which receives the outcome.
 */
package app.register2

import app.api.ApiProvider
import app.brivovex.model.PhoneRequest
import app.network.subscribers.RegisterObserver
import app.network.subscribers.SmsObserver
import com.brabebex.sodexo.plusapplication.network.requestmodels.RegisterRequestModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RegisterInteractor : RegisterRepository {

  override fun register(requestModel: RegisterRequestModel, listener: RegisterRepository.RegisterListener) {
    // getApi() is forced non-null with !!, so a null API instance throws NullPointerException here
    // before any request starts.
    ApiProvider.getApi()!!.userRegister(requestModel)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(RegisterObserver(listener))
  }

  override fun sendSms(requestModel: PhoneRequest, listener: RegisterRepository.SmsListener) {
    ApiProvider.getApi()!!.sendSms(requestModel)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(SmsObserver(listener))
  }
}
