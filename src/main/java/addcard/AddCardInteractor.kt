package addcard

import app.api.ApiProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.brivovex.model.CardRegistrationRequest
import subscribers.CallbackSubscriber

class AddCardInteractor : CardRegistrationView {
    override fun addSodexoCard(requestModel: CardRegistrationRequest, listener: CardRegistrationView.CardRegistrationCallback) {
        // loggingApi must be initialised before this call, or the !! throws.
        with(ApiProvider.loggingApi!!) {
            addSodexoCard(requestModel)
                    .subscribeOn(Schedulers.b())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CallbackSubscriber(listener))
        }
    }
}
