/*
 * Turns a search string and filter parameters into a first-page recommendation request and relays
 * the response to the attached view. Success shows the recommendations, while an error hides
 * progress and shows the message. onDestroy clears the view, so later callbacks are dropped.
 */
package app.findrestaurant

import com.brabebex.sodexo.plusapplication.network.responses.RecommendationRestaurantResponse
import app.model.FilterParams
import app.brivovex.model.ParametersRequest
import session.AppSession

class RecommendationPresenter(private var view: RecommendationDataView?, private val interactor: RecommendationService) : RestaurantView, RecommendationService.RecommendationCallback {

    override fun onSuccess(response: RecommendationRestaurantResponse) {
        view?.showRecommendations(response.data)
    }

    override fun onError(e: Throwable, message: String) {
        view?.hideProgress()
        view?.showErrorMessage(message)
    }

    override fun showRestaurant(searchData: String, params: FilterParams) {
        val parametersRequest = ParametersRequest()
        // Mutates the caller's params object, so the fragment's stored filterParams also keep
        // these values.
        params.searchParameter = searchData
        parametersRequest.parameters = params.also {
            it.regionId = AppSession.getSelectedRegion()?.regionId
            // Always requests the first page, 10 items, in the session's current region.
            it.page = 0
            it.pageSize = 10
            it.filterAction = true
        }
        interactor.fetchRecommendations(parametersRequest, this)
    }

    override fun onDestroy() {
        view = null
    }
}
