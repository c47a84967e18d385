/*
 * Holds one ingredient as a key and its display text, both nullable.
 */
package options

class IngredientItem {
    var key: String? = null
    var text: String? = null
}
