package login

import app.api.ApiProvider
import app.brivovex.model.LoginRequest
import app.network.subscribers.LoginObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TokenRemoteSource : LoginInteractor {
    /**
     * @inheritDoc
     */
    override fun requestToken(requestModel: LoginRequest, listener: LoginInteractor.LoginCallback) {
        // Throws NullPointerException if ApiProvider returns no API.
        val retrofitInstance = ApiProvider.getLoggingApi()!!
        // The request runs on Schedulers.io(); LoginObserver reports to the listener on the main
        // thread.
        retrofitInstance.getToken(requestModel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(LoginObserver(listener))
    }
}
