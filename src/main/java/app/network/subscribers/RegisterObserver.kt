/*
 * Routes the registration reply to onRegisterSuccess, and a failure with its message to
 * onRegisterError.
 */
package app.network.subscribers

import app.register2.RegisterRepository
import com.brabebex.sodexo.plusapplication.network.responses.RegisterResponse

class RegisterObserver(listener: RegisterRepository.RegisterListener) :
    ResponseObserver<RegisterResponse>(listener::onRegisterSuccess, listener::onRegisterError)
