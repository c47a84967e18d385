package app.model

/** A restaurant rating comment. */
class Comment {
    var name: String? = null
    var date: String? = null
    var content: String? = null
}
