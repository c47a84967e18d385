package app.model

/** Order details sent with a checkout cart. */
class CheckoutCartData {
    var date: String? = null
    var note: String? = null
    var saveNote: Boolean? = null
    var platform: String? = null
}
