package models

import com.brabebex.sodexo.plusapplication.model.Product

/** Data of api/product. */
class ProductDetailData {
    var product: Product? = null
}
