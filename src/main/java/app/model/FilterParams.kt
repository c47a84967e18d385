package app.model

import java.io.Serializable

/**
 * The parameters of a restaurant search (api/search): region and page, free text, categories, and
 * the filter screen's choices (online or all, status, rating, promotions, minimum amount).
 */
class FilterParams : Serializable {
    var regionId: Int? = null
    var page: Int? = null
    var pageNumber: Int? = null
    var pageSize: Int? = null
    var query: String? = null
    var searchParameter: String? = null
    var categories: ArrayList<Int>? = null
    var categoryIds: ArrayList<Int>? = null
    var active: Boolean? = null
    var enabled: Boolean? = null
    var available: Boolean? = null
    var online: Boolean? = null
    var filterAction: Boolean? = null
    var onlineRestaurant: Boolean? = null
    var statusOnline: Boolean? = null
    var experience: Boolean? = null
    var promo: Boolean? = null
    var brivovex: Boolean? = null
    var ratingValue: Double? = null
    var minimumValue: Double? = null
}
