/*
 * Links an SmsAuthView to a RegisterRepository. submitPhone and userRegister start requests and
 * pass the presenter itself as the listener. The success and error callbacks hide progress and
 * then send either the response data or an error message to the view. After onDestroy the view is
 * null, so each callback's safe calls do nothing.
 */
package app.register2

import app.brivovex.model.PhoneRequest
import com.brabebex.sodexo.plusapplication.network.requestmodels.RegisterRequestModel
import com.brabebex.sodexo.plusapplication.network.responses.RegisterResponse
import com.brabebex.sodexo.plusapplication.network.responses.SendSmsResponse

class RegisterPresenter(private var view: SmsAuthView?, private val interactor: RegisterRepository)
  : SmsAuthPresenter, RegisterRepository.RegisterListener, RegisterRepository.SmsListener {

  override fun submitPhone(phone: String) {
    val request = PhoneRequest()
    request.phoneNumber = phone
    interactor.sendSms(request, this)
  }

  override fun onRegisterError(e: Throwable, errorMessage: String) {
    view?.hideProgress()
    view?.showErrorMessage(errorMessage)
  }

  override fun onRegisterSuccess(response: RegisterResponse) {
    view?.hideProgress()

    // A reply without data counts as a failure even though the request succeeded, and the string
    // form of response.error is shown instead.
    if (response.data == null) {
      view?.showErrorMessage(response.error.toString())
    } else {
      view?.onAuthResult(response.data!!)
      view?.onLoginSuccess(response.data!!)
    }
  }

  override fun onSmsError(e: Throwable, errorMessage: String) {
    view?.hideProgress()
    view?.showErrorMessage(errorMessage)
  }

  override fun onSmsSuccess(response: SendSmsResponse) {
    view?.hideProgress()

    if (response.data == null) {
      view?.showErrorMessage(response.error.toString())
      return
    }

    // Only an explicit true triggers onEvent. A false or null success leaves the view unchanged
    // apart from the hidden progress.
    if (response.data!!.success == true) {
      view?.onEvent(response.data)
    }
  }

  override fun userRegister(registerRequestModel: RegisterRequestModel) {
    view?.showProgress()
    interactor.register(registerRequestModel, this)
  }

  override fun onDestroy() {
    // Dropping the view means a response that arrives after destruction reaches no released
    // screen.
    view = null
  }
}
