package options

/** One choice of an option group. */
class OptionItem {
    var key: String? = null
    var text: String? = null
    var price: Double? = null
    var relatedKey: String? = null
    var groupIndex: String? = null
    var isSelected: Boolean = false
}
