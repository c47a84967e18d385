package app.model

/** A priced extra of a menu item. */
class Extra {
    var name: String? = null
    var price: Double? = null
    var key: String? = null
}
