/*
 * Turns view requests into ParametersRequest objects, shows loading and passes each request to the
 * interactor, then maps each response or error back onto the view. It is both caller and callback:
 * loadRecommendedRestaurants is meant to answer through onRecommendations, loadRestaurants through
 * onRestaurantRecommendations and getCategories through onCategories. Every callback hides loading
 * first. After onDestroy the view is null, so later callbacks do nothing with it.
 */
package app.contracts

import app.brivovex.model.ParametersRequest
import app.model.Category2
import app.model.FilterParams
import com.brabebex.sodexo.plusapplication.network.responses.CategoriesResponse
import com.brabebex.sodexo.plusapplication.network.responses.RecommendationRestaurantResponse

class RestaurantPresenter(private var view: RestaurantListView?, private val interactor: RestaurantContract)
    : RestaurantListPresenter, RestaurantContract.CategoriesCallback, RestaurantContract.RecommendationsCallback,
        RestaurantContract.RecommendationsListener {

    override fun onCategories(response: CategoriesResponse) {
        view?.hideLoading()
        // data must be non-null or this throws; a null category list only hides loading.
        response.data!!.categories?.let { view?.showFilters(it) }
    }

    override fun onRecommendations(response: RecommendationRestaurantResponse) {
        view?.hideLoading()
        // A response without data is reported with the text of its error field.
        response.data?.let {
            view?.showRecommendations2(it)
        } ?: view?.showErrorMessage(response.error.toString())
    }

    override fun onRestaurantRecommendations(response: RecommendationRestaurantResponse) {
        view?.hideLoading()
        response.data?.let {
            view?.showRestaurant(it)
        } ?: view?.showErrorMessage(response.error.toString())
    }

    override fun onError(e: Throwable, errorMessage: String) {
        view?.hideLoading()
        view?.showErrorMessage(errorMessage)
    }

    override fun onCategoriesError(e: Throwable, errorMessage: String) {
        view?.hideLoading()
        view?.showErrorMessage(errorMessage)
    }

    override fun onRecommendationsError(e: Throwable, errorMessage: String) {
        view?.hideLoading()
        view?.showErrorMessage(errorMessage)
    }

    override fun getCategories() {
        view?.showLoading()
        interactor.loadCategories(this)
    }

    override fun loadRestaurants(
        regionId: Int?,
        pageSize: Int,
        page: Int,
        available: Boolean,
        category: Category2?,
        refresh: Boolean
    ) {
        // For loadRestaurants(5, 10, 0, true, a category with id 7, true) the filter becomes
        // regionId 5, pageSize 10, page 0, available true, active true and categoryIds [7];
        // without a category, categoryIds is an empty list, not null.
        val request = ParametersRequest()
        val parameters = FilterParams()
        parameters.categoryIds = ArrayList()
        category?.let {
            parameters.categoryIds!!.add(it.id)
        }
        parameters.regionId = regionId
        parameters.pageSize = pageSize
        parameters.page = page
        parameters.available = available
        parameters.active = true

        request.parameters = parameters

        view?.showLoading()
        interactor.loadRestaurantRecommendations(request, this)
    }

    override fun loadRecommendedRestaurants(
        regionId: Int?,
        pageSize: Int,
        page: Int,
        available: Boolean,
        refresh: Boolean
    ) {
        // Same filter as loadRestaurants but with categoryIds left unset, sent through
        // loadRecommendations instead.
        val request = ParametersRequest()
        val parameters = FilterParams()
        parameters.regionId = regionId
        parameters.pageSize = pageSize
        parameters.page = page
        parameters.available = available
        parameters.active = true

        request.parameters = parameters

        view?.showLoading()
        interactor.loadRecommendations(request, this)
    }

    /**
     * Dropping the view reference makes responses that arrive after the fragment's view is
     * destroyed skip every view call.
     */
    override fun onDestroy() {
        this.view = null
    }
}
