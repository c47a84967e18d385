package models

import com.brabebex.sodexo.plusapplication.model.Addresses
import com.brabebex.sodexo.plusapplication.model.OrderNote
import com.brabebex.sodexo.plusapplication.model.SodexoCard

/** Data of api/prepareOrder: what the checkout offers to choose from. */
class CheckoutData {
    var addresses: ArrayList<Addresses>? = null
    var cards: ArrayList<SodexoCard>? = null
    var orderNotes: ArrayList<OrderNote>? = null
}
