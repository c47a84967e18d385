/*
 * Routes the city list to onCityListLoaded, and a failure with its message to onCityListError.
 */
package app.network.subscribers

import app.address2.AddressInteractor
import com.brabebex.sodexo.plusapplication.network.responses.CityListResponse

class CityListObserver(listener: AddressInteractor.CityListListener) :
    ResponseObserver<CityListResponse>(listener::onCityListLoaded, listener::onCityListError)
