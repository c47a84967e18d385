/*
 * Connects AddCardFragment to the interactor. updateCard shows progress and sends the form values
 * as a CardRegistrationRequest, and the callbacks hide progress and then either finish or show an
 * error. onDestroy clears the view so that late callbacks are ignored.
 */
package addcard

import com.brabebex.sodexo.plusapplication.network.responses.AddSodexoCardResponse
import app.brivovex.model.CardRegistrationRequest

class AddCardPresenter(private var view: CardActionView?, private val interactor: CardRegistrationView) : CardUpdateView, CardRegistrationView.CardRegistrationCallback {
    override fun onCardAdded(response: AddSodexoCardResponse) {
        view?.hideProgress()
        // A response with null data counts as a failure, and its error text is shown.
        if (response.data != null) {
            view?.onCardActionDone()
        } else {
            view?.showErrorMessage(response.error!!)
        }
    }

    override fun onCardAddFailed(error: Throwable, message: String) {
        view?.hideProgress()
        view?.showErrorMessage(message)
    }

    override fun updateCard(cardholderName: String?, cardholderSurname: String?, tcNo: String?, cardNo: Long?, isPrimaryCard: Boolean?, birthday: String?) {
        view?.showProgress()
        interactor.addSodexoCard(CardRegistrationRequest().apply {
            this.firstName = cardholderName
            this.lastName = cardholderSurname
            this.identityNumber = tcNo
            this.cardNumber = cardNo
            // The fragment's isPrimaryCard value is sent as allowDeleteExistingCard.
            this.allowDeleteExistingCard = isPrimaryCard
            this.birthDate = birthday
        }, this)
    }

    override fun onDestroy() {
        view = null
    }
}
