package app.model

import options.OptionItem

/** A single-choice option group of a product. */
class Option2 {
    var title: String? = null
    var relatedKey: String? = null
    var items: ArrayList<OptionItem>? = null
    var groups: ArrayList<Option2>? = null
}
