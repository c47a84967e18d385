/*
 * Turns an entered email into an EmailRequest for the interactor and routes the result back to the
 * view: a false data flag calls onRequestComplete, a true one shows the response message as an
 * error.
 */
package app.email

import app.brivovex.model.EmailRequest
import com.brabebex.sodexo.plusapplication.network.responses.CheckUserEmailResponse

class RegisterPresenterImpl(private val view: EmailVerifyView, private val interactor: EmailCheckService) : MessageView,
    EmailCheckService.EmailCheckCallback {

    override fun onError(e: Throwable, errorMessage: String) {
        view.showError(errorMessage)
    }

    override fun onSuccess(checkUserEmailResponse: CheckUserEmailResponse) {
        // data and message are force-unwrapped, so both must be non-null in the response.
        if (!checkUserEmailResponse.data!!) view.onRequestComplete()
    else
        view.showError(checkUserEmailResponse.message!!)
    }

    override fun showMessage(email: String?) {
        val emailRequest = EmailRequest()
        emailRequest.email = email
        interactor.checkEmail(emailRequest, this)
    }
}
