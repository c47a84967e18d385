/*
 * Declares the comments tab presenter's one request: load a restaurant's comments.
 */
package app.restaurant.comments

import base.BasePresenter2

interface CommentsPresenterContract : BasePresenter2 {
    fun loadComments(restaurantId: Int)
}
