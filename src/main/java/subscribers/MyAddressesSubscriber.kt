/*
 * Binds an addresses callback to a ResponseObserver, so the user's address list reaches
 * onMyAddressesLoaded and failures reach onAddressesError.
 */
package subscribers

import app.location.presenter.LocationRepository
import app.network.subscribers.ResponseObserver
import com.brabebex.sodexo.plusapplication.network.responses.MyAddressesResponse

class MyAddressesSubscriber(listener: LocationRepository.MyAddressesCallback) :
    ResponseObserver<MyAddressesResponse>(listener::onMyAddressesLoaded, listener::onAddressesError)
