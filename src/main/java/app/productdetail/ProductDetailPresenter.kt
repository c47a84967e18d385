/*
 * Drives the product screen. getProductDetail shows progress and asks the interactor, which calls
 * back onProductLoaded or onProductError. After onDestroy the view is null, so replies change
 * nothing.
 */
package app.productdetail

import com.brabebex.sodexo.plusapplication.network.responses.ProductDetailResponse

class ProductDetailPresenter(private var view: ProductDetailView?, private val interactor: ProductDetailInteractorImpl) :
    ProductDetailPresenterContract {

    override fun getProductDetail(productId: Int) {
        view?.showProgress()
        interactor.fetchProductDetail(productId, this)
    }

    fun onProductLoaded(response: ProductDetailResponse) {
        view?.hideProgress()
        // A reply without a product shows the server's error instead of binding.
        if (response.data?.product == null) view?.showError(response.error.toString()) else view?.bindProduct(response.data!!)
    }

    fun onProductError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showError(errorMessage)
    }

    override fun onDestroy() {
        view = null
    }
}
