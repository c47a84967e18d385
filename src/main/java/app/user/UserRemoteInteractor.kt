package app.user

import app.api.ApiProvider
import app.network.subscribers.UserCallbackSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserRemoteInteractor : UserFetcher {

    override fun fetchUser(id: String, listener: UserFetcher.UserFetchCallback) {
        // Results arrive on the main thread, so the subscriber may update views directly.
        ApiProvider.loggingApi!!.getUser(id)
            .subscribeOn(Schedulers.b())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserCallbackSubscriber(listener))
    }

}
