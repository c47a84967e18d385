/*
 * Connects the home view to region lookup by coordinates, main-data loading and bottom-navigation
 * selection. Results and errors are forwarded to the nullable view, and onDestroy clears that
 * view. When searcher is null, searchRegion does nothing.
 */
package app.main

import app.brivovex.model.GeoPointModel
import app.location.presenter.LocationRepository
import com.brabebex.sodexo.R
import com.brabebex.sodexo.plusapplication.network.responses.MainDataResponse
import com.brabebex.sodexo.plusapplication.network.responses.SearchRegionResponse
import home.presenter.RegionInteractor

class MainPresenter internal constructor(internal var view: HomeView?, internal val interactor: RegionInteractor, internal val searcher: LocationRepository?) : HomePresenter, RegionInteractor.MainDataCallback,
    LocationRepository.SearchRegionByLatLonCallback {

    override fun onRegionSearchResult(response: SearchRegionResponse) {
        view?.onRegionsLoaded(response.data)
    }

    override fun searchRegion(latitude: Double, longitude: Double?) {
        val points = GeoPointModel()
        points.latitude = latitude
        points.longitude = longitude
        points.textValue = 0.1
        searcher?.searchRegionByLatLon(points, this)
    }

    override fun onMainDataLoaded(response: MainDataResponse) {
        view?.hideProgress()
        // A response without data counts as an error, and the text shown is the response's error
        // converted to a string.
        if (response.data == null) view?.showError(response.error.toString()) else
            view?.onDataLoaded(response.data!!)
    }

    /**
     * searchRegion shows no progress, so region errors only show the message.
     */
    override fun onRegionError(e: Throwable, errorMessage: String) {
        view?.showError(errorMessage)
    }

    override fun onMainDataFailed(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showError(errorMessage)
    }

    override fun onNavigationItemSelected(itemId: Int) {
        // Progress is shown before every navigation, and unknown item ids fall back to the home
        // screen.
        view?.showProgress()
        when (itemId) {
            R.id.action_basket -> view?.showBasket()
            R.id.action_home -> view?.showHome()
            R.id.action_my_adresses -> view?.showProfile()
            R.id.action_my_orders -> view?.showMobilePayment()
            R.id.action_search -> view?.showSearch()
            else -> view?.showHome()
        }
    }

    override fun onDestroy() {
        view = null
    }
}
