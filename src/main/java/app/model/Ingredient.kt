package app.model

import options.IngredientItem

/** A group of ingredients that may be removed from a product. */
class Ingredient {
    var items: ArrayList<IngredientItem>? = null
}
