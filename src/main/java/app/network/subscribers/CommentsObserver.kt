/*
 * Routes a restaurant's comments reply to onCommentsLoaded, and a failure with its message to
 * onCommentsError.
 */
package app.network.subscribers

import app.restaurant.comments.CommentsInteractorContract
import com.brabebex.sodexo.plusapplication.network.responses.RestaurantCommentsResponse

class CommentsObserver(listener: CommentsInteractorContract.CommentsCallback) :
    ResponseObserver<RestaurantCommentsResponse>(listener::onCommentsLoaded, listener::onCommentsError)
