package app.email

import app.api.ApiProvider
import app.email.EmailCheckService.EmailCheckCallback
import app.brivovex.model.EmailRequest
import app.network.subscribers.EmailCheckObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RegisterInteractorImpl : EmailCheckService {

    override fun checkEmail(emailRequest: EmailRequest?, listener: EmailCheckCallback) {
       // The call runs on Schedulers.io() and the result is delivered on the main thread, so the
       // observer can update views.
       ApiProvider.getLoggingApi()!!.checkUserEmail(emailRequest).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(EmailCheckObserver(listener))
    }

}
