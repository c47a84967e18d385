/*
 * Runs the allowance check for BrivovexContractFragment. loadAllowance shows progress, builds a
 * CardServiceRequest from the card, and passes the presenter to the interactor as its callback.
 * Both callbacks hide progress and then forward either response.data or the error message to the
 * view. onDestroy drops the view, so later callbacks do nothing.
 */
package app.ui.brivovex

import app.brivovex.model.CardServiceRequest
import com.brabebex.sodexo.plusapplication.model.SodexoCard
import com.brabebex.sodexo.plusapplication.network.responses.CustomerBrivovexAllowanceResponse

class BrivovexContractPresenter(private var view: CategoriesView?, private val interactor: BrivovexAllowanceRepository)
  : CategoriesPresenterContract, BrivovexAllowanceRepository.CustomerBrivovexAllowanceCallback {

  override fun onAllowanceSuccess(response: CustomerBrivovexAllowanceResponse) {
    view?.hideProgress()
    view?.onCardAllowance(response.data)
  }

  override fun onAllowanceError(e: Throwable, errorMessage: String) {
    view?.hideProgress()
    view?.showErrorMessage(errorMessage)
  }

  override fun loadAllowance(card: SodexoCard?) {
    view?.showProgress()
    val request = CardServiceRequest()
    // With a null card, both fields stay null.
    request.cardNumber = card?.cardId
    request.serviceId = card?.serviceId
    interactor.fetchAllowance(request, this)
  }

  override fun onDestroy() {
    view = null
  }
}
