/*
 * Runs sign-in as a two-step chain. login shows progress and asks the login interactor for a
 * token. A successful token response is stored in AppSession and starts a Sodexo card fetch, whose
 * response hides progress and passes the cards or an error to the view. Both interactors call back
 * into this same object.
 */
package login

import app.cardlist.CardsInteractor
import app.brivovex.model.LoginRequest
import com.brabebex.sodexo.plusapplication.network.responses.LoginResponse
import com.brabebex.sodexo.plusapplication.network.responses.SodexoCardListResponse
import session.AppSession

class LoginPresenterImpl(
    view: LoginView,
    interactor: LoginInteractor,
    /**
     * The cards interactor.
     */
    private val cardsInteractor: CardsInteractor
) : LoginPresenter, LoginInteractor.LoginCallback, CardsInteractor.CardsCallback {
    /**
     * The view.
     */
    private var view: LoginView? = view

    /**
     * The interactor.
     */
    private var interactor: LoginInteractor? = interactor

    /**
     * @inheritDoc
     */
    override fun onLoginResponse(response: LoginResponse) {
        // A null data field means the login was rejected, so progress is hidden here because no
        // card request follows.
        if (response.data == null) {
            view?.hideProgress()
            view?.showError(response.error.toString())
        } else {
            AppSession.saveCustomerId(response.data?.customerId)
            AppSession.saveAuthToken(response.data?.authToken)
            AppSession.saveUser(response.data?.user)
            // Progress stays visible during this second request and is hidden in onCardsResponse.
            cardsInteractor.fetchSodexoCards(this)
        }
    }

    /**
     * @inheritDoc
     */
    override fun onCardsResponse(response: SodexoCardListResponse) {
        view?.hideProgress()
        if (response.data == null) {
            view?.showError(response.error.toString())
        } else {
            view?.onCardsLoaded(response)
        }
    }

    /**
     * @inheritDoc
     */
    override fun onError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showError(errorMessage)
    }

    /**
     * @inheritDoc
     */
    override fun onFailure(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showError(errorMessage)
    }

    /**
     * @inheritDoc
     */
    override fun login(email: String, pass: String) {
        view?.showProgress()
        val requestModel = LoginRequest()
        requestModel.email = email
        requestModel.password = pass
        interactor?.requestToken(requestModel, this)
    }

    /**
     * @inheritDoc
     */
    override fun onDestroy() {
        // Only the view is dropped, so callbacks that arrive later do nothing through the safe
        // calls.
        view = null
    }
}
