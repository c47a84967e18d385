/*
 * Routes the email check reply to onSuccess, and a failure with its message to onError.
 */
package app.network.subscribers

import app.email.EmailCheckService
import com.brabebex.sodexo.plusapplication.network.responses.CheckUserEmailResponse

class EmailCheckObserver(listener: EmailCheckService.EmailCheckCallback) :
    ResponseObserver<CheckUserEmailResponse>(listener::onSuccess, listener::onError)
