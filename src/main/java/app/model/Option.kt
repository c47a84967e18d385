package app.model

import com.brabebex.sodexo.plusapplication.model.Items
import options.OptionItem

/** A chosen configuration of a product in the cart: options, removed ingredients, extras, sub-products. */
class Option {
    var id: Long? = null
    var name: String? = null
    var items: ArrayList<OptionItem>? = null
    var options: ArrayList<OptionItem>? = null
    var ingredients: ArrayList<Ingredient>? = null
    var extras: ArrayList<Extra>? = null
    var subProducts: MutableList<Items> = ArrayList()
}
