/*
 * Binds a main-data callback to a ResponseObserver, so the parsed response reaches
 * onMainDataLoaded and failures reach onMainDataError.
 */
package subscribers

import app.location.presenter.LocationRepository
import app.network.subscribers.ResponseObserver
import com.brabebex.sodexo.plusapplication.network.responses.MainDataResponse

class MainDataSubscriber(listener: LocationRepository.MainDataCallback) :
    ResponseObserver<MainDataResponse>(listener::onMainDataLoaded, listener::onMainDataError)
