/*
 * Routes the SMS reply to onSmsSuccess, and a failure with its message to onSmsError.
 */
package app.network.subscribers

import app.register2.RegisterRepository
import com.brabebex.sodexo.plusapplication.network.responses.SendSmsResponse

class SmsObserver(listener: RegisterRepository.SmsListener) :
    ResponseObserver<SendSmsResponse>(listener::onSmsSuccess, listener::onSmsError)
