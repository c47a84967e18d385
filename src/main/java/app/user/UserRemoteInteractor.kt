/*
 * Fetches a user by id from the logging API. The request runs on the IO scheduler, and the result
 * is delivered on the Android main thread to a UserCallbackSubscriber that passes it to the given
 * callback.
 */
package app.user

import app.api.ApiProvider
import app.network.subscribers.UserCallbackSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserRemoteInteractor : UserFetcher {

    override fun fetchUser(id: String, listener: UserFetcher.UserFetchCallback) {
        ApiProvider.getLoggingApi().getUser(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserCallbackSubscriber(listener))
    }

}
