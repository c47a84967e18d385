/*
 * Sends a recovery-email request through the logging API on the IO scheduler and delivers the
 * result on the main thread to a RemindPasswordSubscriber that wraps the given listener; the !!
 * throws if no API instance is available.
 */
package forgotpassword

import app.api.ApiProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.brivovex.model.RecoveryEmailRequest
import subscribers.RemindPasswordSubscriber

class RemindPasswordInteractorImpl : RemindPasswordInteractor {

    override fun remindPassword(
        requestModel: RecoveryEmailRequest,
        listener: RemindPasswordInteractor.RemindPasswordListener
    ) {
        val api = ApiProvider.getLoggingApi()!!
        api.remindPassword(requestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RemindPasswordSubscriber(listener))
    }
}
