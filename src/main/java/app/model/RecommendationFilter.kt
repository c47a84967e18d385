package app.model

/** The restaurants a search found; the map strip calls the same list searchDetail. */
class RecommendationFilter {
    var items: ArrayList<ItemModel>? = null
    val searchDetail get() = items
}
