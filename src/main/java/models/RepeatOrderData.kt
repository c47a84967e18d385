package models

import com.brabebex.sodexo.plusapplication.model.CartItem
import com.brabebex.sodexo.plusapplication.model.Region

/** Data of api/RepeatOrder: the order's items as a new cart, in the region it goes to. */
class RepeatOrderData {
    var items: ArrayList<CartItem>? = null
    var region: Region? = null
}
