package app.model

import options.OptionItem

/** What was chosen for a cart item. */
class ItemOptions {
    var options: ArrayList<OptionItem>? = null
    var cartSelections: ArrayList<Option>? = null
}
