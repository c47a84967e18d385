/*
 * Connects the forgot-password view and the interactor: remindPassword shows progress and sends
 * the request with this presenter as listener, and both outcomes hide progress first.
 */
package forgotpassword

import com.brabebex.sodexo.plusapplication.network.responses.RemindPasswordResponse
import app.brivovex.model.RecoveryEmailRequest

class RemindPasswordPresenterImpl(
    private var view: ForgotPasswordView?,
    private val interactor: RemindPasswordInteractor
) : RemindPasswordPresenter, RemindPasswordInteractor.RemindPasswordListener {

    override fun onError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showErrorMessage(errorMessage)
    }

    override fun onSuccess(response: RemindPasswordResponse) {
        view?.hideProgress()

        // A response without data only hides progress, and the user stays on the form.
        if (response.data != null) {
            view?.showCheckEmailScreen()
        }
    }

    fun remindPassword(email: String) {
        view?.showProgress()
        val requestModel = RecoveryEmailRequest()
        requestModel.email = email
        interactor.remindPassword(requestModel, this)
    }

    override fun onDestroy() {
        // After this, every ?. view call is skipped, so replies that arrive late change nothing.
        this.view = null
    }
}
