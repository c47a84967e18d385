/*
 * Loads the signed-in user and then picks which state the attached view should show. onMessage
 * starts the fetch through UserFetcher, and the results come back to onUserLoaded or onUserError.
 * A successful load saves token and user in AppSession and routes one second later. An error
 * routes at once, using whatever session state is already there. onDestroy detaches the view, so
 * routing that runs afterwards does nothing.
 */
package app.user

import android.os.Handler
import android.text.TextUtils
import session.AppSession
import com.brabebex.sodexo.plusapplication.network.responses.UserResponse

/**
 * Fetch errors route to the next screen using the current session state.
 */
class UserPresenter(private var view: UserProgressView?, private val interactor: UserFetcher) : UserMessageView, UserFetcher.UserFetchCallback {

    override fun onUserLoaded(response: UserResponse) {
        val authResult = response.data
        AppSession.token = authResult?.token
        AppSession.user = authResult?.user

        // The Handler is bound to the calling thread's looper; the delayed route still reaches the
        // view only if onDestroy has not yet cleared it.
        Handler().postDelayed({ routeToNextScreen(this)}, 1000)
    }

    override fun onUserError(error: Throwable, errorMessage: String) {
        // fetch user errors route onward based on the current session state
        routeToNextScreen(this)
    }

    override fun onMessage(message: String?) {
        // The message is used as the user id and must not be null.
        interactor.fetchUser(message!!, this)
    }

    override fun onDestroy() {
        view = null
    }

    /**
     * Checked in order: a non-empty token shows the empty state, then AppSession.isLoggedIn shows
     * progress, and anything else hides progress.
     */
    private fun routeToNextScreen(userPresenter: UserPresenter) {
        userPresenter.view?.let {
            when {
                userPresenter.isUserLoggedIn() -> it.showEmpty()
                AppSession.isLoggedIn() -> it.showProgress()
                else -> it.hideProgress()
            }
        }
    }

    fun isUserLoggedIn(): Boolean {
        return !TextUtils.isEmpty(AppSession.token)
    }

}
