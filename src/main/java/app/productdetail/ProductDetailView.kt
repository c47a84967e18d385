/*
 * Declares the product screen's call that binds loaded product data.
 */
package app.productdetail

import base.BaseView
import models.ProductDetailData

/** The product screen. */
interface ProductDetailView : BaseView {
    fun bindProduct(data: ProductDetailData)
}
