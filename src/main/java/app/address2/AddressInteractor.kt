/*
 * Each request reports to its own listener: the success method gets the parsed response, and the
 * error method gets the throwable with a message. The update listener type is shared with
 * AddressApi.addAddress, so one listener can serve both.
 */
package app.address2

import app.brivovex.model.AddressRequest
import com.brabebex.sodexo.plusapplication.network.responses.CityListResponse
import com.brabebex.sodexo.plusapplication.network.responses.UpdateAddressResponse

/** Saves an address (new or edited) and fetches the city list. */
interface AddressInteractor {
    fun updateAddress(requestModel: AddressRequest, listener: UpdateAddressListener)
    fun fetchCityList(listener: CityListListener)

    interface UpdateAddressListener {
        fun onUpdateAddressResult(response: UpdateAddressResponse)
        fun onUpdateError(e: Throwable, errorMessage: String)
    }

    interface CityListListener {
        fun onCityListLoaded(response: CityListResponse)
        fun onCityListError(e: Throwable, errorMessage: String)
    }
}
