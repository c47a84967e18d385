package app.model

/** A restaurant category (cuisine) of api/categories; isChecked is the picker's state. */
class Category2 {
    var id: Int = 0
    var name: String? = null
    var imageUrl: String? = null
    var isChecked: Boolean = false
}
