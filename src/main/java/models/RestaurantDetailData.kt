/*
 * Wraps the single restaurant returned for a detail request.
 */
package models

import com.brabebex.sodexo.plusapplication.model.Restaurant

/** Data of api/restaurant. */
class RestaurantDetailData {
    var restaurant: Restaurant? = null
}
