/*
 * Declares loading a restaurant's comments by id. CommentsObserver passes the reply to
 * onCommentsLoaded and failures, with a message, to onCommentsError.
 */
package app.restaurant.comments

import com.brabebex.sodexo.plusapplication.network.responses.RestaurantCommentsResponse

/** The ratings and comments of a restaurant. */
interface CommentsInteractorContract {
    fun fetchComments(restaurantId: Int, listener: CommentsCallback)

    interface CommentsCallback {
        fun onCommentsLoaded(response: RestaurantCommentsResponse)
        fun onCommentsError(e: Throwable, errorMessage: String)
    }
}
