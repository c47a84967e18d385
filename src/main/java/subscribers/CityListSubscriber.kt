/*
 * Binds a city-list callback to a ResponseObserver, so the parsed city list reaches
 * onCityListLoaded and failures reach onCityListError.
 */
package subscribers

import app.location.presenter.LocationRepository
import app.network.subscribers.ResponseObserver
import com.brabebex.sodexo.plusapplication.network.responses.CityListResponse

class CityListSubscriber(listener: LocationRepository.CityListCallback) :
    ResponseObserver<CityListResponse>(listener::onCityListLoaded, listener::onCityListError)
