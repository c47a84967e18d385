/*
 * Turns checkout screen actions into interactor requests and maps their callbacks back onto the
 * view. Each request first shows loading, and every success or error callback hides it before
 * showing a result or an error. The view is nulled in onDestroy, so callbacks that arrive later
 * reach no view through the safe calls.
 */
package app.checkout

import app.brivovex.model.CheckoutRequest
import app.model.Coordinates
import com.brabebex.sodexo.plusapplication.model.CheckoutCart
import com.brabebex.sodexo.plusapplication.model.SodexoCard
import com.brabebex.sodexo.plusapplication.network.responses.CheckoutResponse
import com.brabebex.sodexo.plusapplication.network.responses.PreOrderResponse

class CheckoutPresenter(private var router: CheckoutResultView?,
                        private var interactor: CheckoutContract)
    : CheckoutView, CheckoutContract.CheckoutCallback, CheckoutContract.PreOrderCallback {

    override fun submitCheckout(cart: CheckoutCart?,
                                coordinates: Coordinates?,
                                checkoutId: String?,
                                card: SodexoCard?,
                                useBrivovex: Boolean?) {
        router?.showLoading()
        // Only the card's id goes into the request, so a null card leaves the card id field null.
        val request = CheckoutRequest()
        request.cart = cart
        request.coordinates = coordinates
        request.checkoutId = checkoutId
        request.sodexoCardId = card?.cardId
        request.useBrivovex = useBrivovex
        interactor.requestCheckout(request, this)
    }
    override fun onPreOrderError(e: Throwable, errorMessage: String) {
        router?.hideLoading()
        router?.showError(errorMessage)
    }

    override fun onPreOrderSuccess(response: PreOrderResponse) {
        router?.hideLoading()
        router?.showPreOrder(response.data)
    }

    override fun onCheckoutSuccess(response: CheckoutResponse) {
        router?.hideLoading()
        // A success that carries no data is shown as an error, and the !! requires the response's
        // error to be set in that case.
        if (response.data == null)
            router?.showError(response.error!!)
        else
            router?.showCheckoutResult(response.data)
    }

    override fun onCheckoutError(e: Throwable, errorMessage: String) {
        router?.hideLoading()
        router?.showError(errorMessage)
    }


    override fun getPreOrder() {
        router?.showLoading()
        interactor.requestPreOrder(this)
    }

    override fun onDestroy() {
        // Callbacks still pending after this only hit null-safe calls and update nothing.
        router = null
    }
}
