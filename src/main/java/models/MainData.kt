package models

import app.model.BannerItem
import app.model.RestaurantItem
import com.brabebex.sodexo.plusapplication.model.Order
import com.brabebex.sodexo.plusapplication.model.Region
import com.brabebex.sodexo.plusapplication.model.SodexoCard

/**
 * Data of api/mainv2 for a region or a place: the regions found, the restaurants, the banners and
 * the regions close by (closedAddresses); the home tab adds the active orders and the cards.
 */
class MainData {
    var regions: ArrayList<Region>? = null
    var restaurants: ArrayList<RestaurantItem>? = null
    var banners: ArrayList<BannerItem>? = null
    var closedAddresses: ArrayList<Region>? = null
    var orders: ArrayList<Order>? = null
    var cards: ArrayList<SodexoCard>? = null

    /** The cards merged in from the card list. */
    val sodexoCards get() = cards
}
