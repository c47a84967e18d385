/*
 * Routes the login reply to onLoginResponse, and a failure with its message to onError.
 */
package app.network.subscribers

import com.brabebex.sodexo.plusapplication.network.responses.LoginResponse
import login.LoginInteractor

class LoginObserver(listener: LoginInteractor.LoginCallback) :
    ResponseObserver<LoginResponse>(listener::onLoginResponse, listener::onError)
