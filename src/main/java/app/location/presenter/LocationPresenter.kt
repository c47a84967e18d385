/*
 * Presents location selection. Each request method shows progress on the view, builds a request
 * and passes itself to the LocationRepository as the callback. Each callback hides progress and
 * then forwards either data or an error message to the view. The view reference is nullable and
 * cleared in onDestroy, so results arriving after that are silently dropped. Two request paths end
 * at getMainData: loadMainData with an empty StoreSearchRequest, and searchRegionByLocation with a
 * region id and coordinates.
 */
package app.location.presenter

import app.brivovex.model.GeoPointModel
import app.brivovex.model.MessageRequest
import app.brivovex.model.StoreSearchRequest
import com.brabebex.sodexo.plusapplication.model.Region
import com.brabebex.sodexo.plusapplication.network.responses.CityListResponse
import com.brabebex.sodexo.plusapplication.network.responses.MainDataResponse
import com.brabebex.sodexo.plusapplication.network.responses.MyAddressesResponse
import com.brabebex.sodexo.plusapplication.network.responses.SearchRegionResponse

class LocationPresenter(view: LocationSelectionView?, private val interactor: LocationRepository) :
    LocationSelectionPresenter,
    LocationRepository.SearchRegionCallback,
    LocationRepository.CityListCallback,
    LocationRepository.MyAddressesCallback,
    LocationRepository.MainDataCallback,
    LocationRepository.SearchRegionByLatLonCallback {


    /**
     * Kept as its own mutable property so onDestroy can set it to null; every use goes through ?.
     * so nothing reaches a view after that.
     */
    private var view: LocationSelectionView? = view

    override fun searchRegion(text: String) {
        val request = MessageRequest()
        request.message = text
        view?.showProgress()
        interactor.searchRegion(request, this)
    }

    override fun loadMainData() {
        view?.showProgress()
        interactor.getMainData(StoreSearchRequest(), this)
    }

    override fun onMainDataLoaded(response: MainDataResponse) {
        view?.hideProgress()
        view?.showClosedAddresses(response.data)
    }

    override fun onMainDataError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showError(errorMessage)
    }

    override fun onCityListLoaded(response: CityListResponse) {
        view?.hideProgress()
        view?.onCityListLoaded(response.data)
    }

    override fun onMyAddressesLoaded(response: MyAddressesResponse) {
        view?.hideProgress()
        view?.onSavedAddressesLoaded(response.data)
    }

    override fun loadMyAddresses() {
        view?.showProgress()
        interactor.getMyAddresses(this)
    }

    override fun getCityList() {
        view?.showProgress()
        interactor.getCityList(this)
    }

    override fun onCityListError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showError(errorMessage)
    }


    override fun onAddressesError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showError(errorMessage)
    }

    override fun onRegionError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showError(errorMessage)
    }

    /**
     * This calls getMainData rather than a region search, so its results land in onMainDataLoaded
     * and showClosedAddresses. A null region leaves regionId null, and null coordinates are passed
     * on unchanged.
     */
    override fun searchRegionByLocation(region: Region?, latitude: Double?, longitude: Double?) {
        view?.showProgress()
        val request = StoreSearchRequest()
        request.regionId = region?.regionId
        request.latitude = latitude
        request.longitude = longitude
        interactor.getMainData(request, this)
    }

    override fun onRegionSearchLoaded(response: SearchRegionResponse) {
        view?.hideProgress()
        // A response can arrive without data; in that case response.error is turned into text with
        // toString and shown as the error message instead of a region list.
        if (response.data == null) {
            view?.showError(response.error.toString())
        } else {
            view?.onRegionsLoaded(response.data!!)
        }
    }

    override fun onRegionSearchError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showError(errorMessage)
    }

    override fun searchNearby(latitude: Double?, longitude: Double?) {
        view?.showProgress()
        val request = GeoPointModel()
        // Every nearby search sends the same fixed textValue of 0.1; only the coordinates change
        // between calls.
        request.textValue = 0.1
        request.latitude = latitude
        request.longitude = longitude
        interactor.searchRegionByLatLon(request, this)
    }
    override fun onRegionSearchResult(response: SearchRegionResponse) {
        view?.hideProgress()
        if (response.data == null) {
            view?.showError(response.error.toString())
        } else {
            view?.onRegionsLoaded(response.data!!)
        }
    }
    /**
     * Only the view reference is cleared. The presenter stays registered as the repository
     * callback, so later callbacks still run but reach no view.
     */
    override fun onDestroy() {
        view = null
    }
}
