package app.restaurant.comments

import app.model.RestaurantCommentsData
import base.BaseView

/** The comments tab of a restaurant. */
interface CommentsView : BaseView {
    fun showComments(restaurantComments: RestaurantCommentsData)
}
