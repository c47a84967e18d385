/*
 * Binds a SearchRegionCallback to a ResponseObserver: the region response goes to
 * onRegionSearchLoaded and failures go to onRegionSearchError, using the same response type as the
 * lat/lon variant.
 */
package subscribers

import app.location.presenter.LocationRepository
import app.network.subscribers.ResponseObserver
import com.brabebex.sodexo.plusapplication.network.responses.SearchRegionResponse

class SearchRegionSubscriber(listener: LocationRepository.SearchRegionCallback) :
    ResponseObserver<SearchRegionResponse>(listener::onRegionSearchLoaded, listener::onRegionSearchError)
