/*
 * Declares the region look-ups that a location screen requests. Each request method takes its
 * request data and a callback. The result comes back through that callback's loaded method or, on
 * failure, through its error method with the throwable and a message. The callbacks are separate
 * interfaces with distinct method names, so one object can implement several of them.
 */
package app.location.presenter

import app.brivovex.model.GeoPointModel
import app.brivovex.model.MessageRequest
import app.brivovex.model.StoreSearchRequest
import com.brabebex.sodexo.plusapplication.network.responses.CityListResponse
import com.brabebex.sodexo.plusapplication.network.responses.MainDataResponse
import com.brabebex.sodexo.plusapplication.network.responses.MyAddressesResponse
import com.brabebex.sodexo.plusapplication.network.responses.SearchRegionResponse

/** Regions: the city list, the saved addresses, main data near a place, search by text or by a point. */
interface LocationRepository {
    fun getCityList(listener: CityListCallback)
    fun getMyAddresses(listener: MyAddressesCallback)
    fun getMainData(requestModel: StoreSearchRequest, listener: MainDataCallback)
    fun searchRegion(requestModel: MessageRequest, listener: SearchRegionCallback)
    fun searchRegionByLatLon(requestModel: GeoPointModel, listener: SearchRegionByLatLonCallback)

    interface CityListCallback {
        fun onCityListLoaded(response: CityListResponse)
        fun onCityListError(e: Throwable, errorMessage: String)
    }

    interface MyAddressesCallback {
        fun onMyAddressesLoaded(response: MyAddressesResponse)
        fun onAddressesError(e: Throwable, errorMessage: String)
    }

    interface MainDataCallback {
        fun onMainDataLoaded(response: MainDataResponse)
        fun onMainDataError(e: Throwable, errorMessage: String)
    }

    interface SearchRegionCallback {
        fun onRegionSearchLoaded(response: SearchRegionResponse)
        fun onRegionSearchError(e: Throwable, errorMessage: String)
    }

    /**
     * This callback carries the same SearchRegionResponse as SearchRegionCallback. Its different
     * method names let one listener implement both and tell a text search from a point search.
     */
    interface SearchRegionByLatLonCallback {
        fun onRegionSearchResult(response: SearchRegionResponse)
        fun onRegionError(e: Throwable, errorMessage: String)
    }
}
