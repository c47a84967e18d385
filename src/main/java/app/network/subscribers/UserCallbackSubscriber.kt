/*
 * Routes the user reply to onUserLoaded, and a failure with its message to onUserError.
 */
package app.network.subscribers

import app.user.UserFetcher
import com.brabebex.sodexo.plusapplication.network.responses.UserResponse

class UserCallbackSubscriber(listener: UserFetcher.UserFetchCallback) :
    ResponseObserver<UserResponse>(listener::onUserLoaded, listener::onUserError)
