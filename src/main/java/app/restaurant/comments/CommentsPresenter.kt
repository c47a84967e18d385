/*
 * Links CommentsView and the interactor. loadComments shows progress and passes this presenter as
 * the callback. Both outcomes hide progress, and a response without data is shown as an error
 * built from response.error. onDestroy nulls the view, so results that arrive later are ignored.
 */
package app.restaurant.comments

import com.brabebex.sodexo.plusapplication.network.responses.RestaurantCommentsResponse

class CommentsPresenter(private var view: CommentsView?,private val interactor: CommentsInteractorContract) : CommentsPresenterContract, CommentsInteractorContract.CommentsCallback {
    override fun onDestroy() {
        view = null
    }

    override fun onCommentsError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showError(errorMessage)
    }

    override fun onCommentsLoaded(response: RestaurantCommentsResponse) {
        view?.hideProgress()
        if (response.data == null) {
            view?.showError(response.error.toString())
        } else {
            view?.showComments(response.data!!)
        }
    }
    override fun loadComments(restaurantId: Int) {
        view?.showProgress()
        interactor.fetchComments(restaurantId, this)
    }


}
