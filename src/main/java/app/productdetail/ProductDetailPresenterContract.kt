/*
 * Declares the product presenter's one request: load a product by id.
 */
package app.productdetail

import base.BasePresenter2

interface ProductDetailPresenterContract : BasePresenter2 {
    fun getProductDetail(productId: Int)
}
