package app.productdetail

import app.api.ApiProvider
import app.network.subscribers.ResponseObserver
import com.brabebex.sodexo.plusapplication.network.responses.ProductDetailResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Loads a product with its menus (api/product); the reply comes on the main thread. */
class ProductDetailInteractorImpl {
    fun fetchProductDetail(productId: Int, listener: ProductDetailPresenter) {
        ApiProvider.getApi().getProductDetail(productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResponseObserver(listener::onProductLoaded, listener::onProductError))
    }
}
