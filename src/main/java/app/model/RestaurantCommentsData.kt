package app.model

/** Data of RestaurantCommentsResponse. */
class RestaurantCommentsData {
    var comments: ArrayList<Comment>? = null
}
