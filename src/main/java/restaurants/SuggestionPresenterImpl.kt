/*
 * Turns a search into a ParametersRequest for the first page of 10 available, online restaurants
 * in the session's region. The interactor's reply is handled by hiding progress, then showing
 * either the data or the error message.
 */
package restaurants

import app.brivovex.model.ParametersRequest
import app.model.FilterParams
import com.brabebex.sodexo.plusapplication.network.responses.RecommendationRestaurantResponse
import session.AppSession

class SuggestionPresenterImpl(private val view: FilterNavigator,
                              private val interactor: SuggestionInteractor) : CategoryPresenter, SuggestionInteractor.Callback2 {
    override fun onSuccess(response: RecommendationRestaurantResponse) {

        view.hideProgress()
        // A reply without data only hides the progress.
        if (response.data != null)
            view.showRecommendations(response.data)
    }

    override fun onError(e: Throwable, errorMessage: String) {
        view.hideProgress()
        view.showErrorMessage(errorMessage)
    }

    override fun search(text: String, categories: ArrayList<Int>) {

        val request = ParametersRequest()
        request.parameters = FilterParams()
        val params = request.parameters
        params?.query = text
        params?.regionId = AppSession.region?.regionId
        params?.pageSize = 10
        params?.page = 0
        params?.available = true
        params?.online = true

        // Categories are set only when some were picked; otherwise the field keeps whatever
        // FilterParams starts with.
        if (categories.size > 0) {
            params?.categories = categories
        }
        interactor.fetchRestaurants(request, this)
    }

}
