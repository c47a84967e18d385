/*
 * Sends a card registration request through the logging API, running the call on the IO scheduler
 * and delivering the result on the Android main thread to the given callback through a
 * CallbackSubscriber.
 */
package addcard

import app.api.ApiProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.brivovex.model.CardRegistrationRequest
import subscribers.CallbackSubscriber

class AddCardInteractor : CardRegistrationView {
    override fun addSodexoCard(requestModel: CardRegistrationRequest, listener: CardRegistrationView.CardRegistrationCallback) {
        with(ApiProvider.getLoggingApi()) {
            addSodexoCard(requestModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CallbackSubscriber(listener))
        }
    }
}
