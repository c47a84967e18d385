/*
 * Fetches a restaurant's comments on the io scheduler and delivers the results on the Android main
 * thread to a CommentsObserver that wraps the listener.
 */
package app.restaurant.comments

import app.api.ApiProvider
import app.network.subscribers.CommentsObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommentsInteractor : CommentsInteractorContract {
    override fun fetchComments(
        restaurantId: Int,
        listener: CommentsInteractorContract.CommentsCallback
    ) {
        val service = ApiProvider.getApi()
        service.getRestaurantComments(restaurantId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(CommentsObserver(listener))
    }
}
