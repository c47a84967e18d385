package app.model

import com.brabebex.sodexo.plusapplication.model.Product
import com.brabebex.sodexo.plusapplication.model.Region

/** A restaurant as a search or the home tab lists it. */
class ItemModel {
    var id: Int? = null
    var name: String? = null
    var imageUrl: String? = null
    var cuisines: ArrayList<String>? = null
    var rating: Double? = null
    var serviceTime: Int? = null
    var minPrice: String? = null
    var isBrivovex: Boolean? = null
    var isMep: Boolean? = null
    var regions: ArrayList<Region>? = null
    var coordinates: Coordinates? = null
    var products: ArrayList<Product>? = null

    /** The map strip names the restaurant its title and opens the restaurant of this id. */
    val title get() = name
    val position get() = id
}

/** The home tab's restaurants are the same items. */
typealias RestaurantItem = ItemModel
