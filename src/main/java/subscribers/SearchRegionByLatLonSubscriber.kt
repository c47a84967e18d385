/*
 * Binds a SearchRegionByLatLonCallback to a ResponseObserver: the region response goes to
 * onRegionSearchResult and failures go to onRegionError.
 */
package subscribers

import app.location.presenter.LocationRepository
import app.network.subscribers.ResponseObserver
import com.brabebex.sodexo.plusapplication.network.responses.SearchRegionResponse

class SearchRegionByLatLonSubscriber(listener: LocationRepository.SearchRegionByLatLonCallback) :
    ResponseObserver<SearchRegionResponse>(listener::onRegionSearchResult, listener::onRegionError)
