package app.model

/** A cuisine of a restaurant. */
class Category3 {
    var name: String? = null
}
