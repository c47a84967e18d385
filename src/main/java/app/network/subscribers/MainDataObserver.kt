/*
 * Routes main data to onMainDataLoaded, and a failure with its message to onMainDataFailed.
 */
package app.network.subscribers

import com.brabebex.sodexo.plusapplication.network.responses.MainDataResponse
import home.presenter.RegionInteractor

class MainDataObserver(listener: RegionInteractor.MainDataCallback) :
    ResponseObserver<MainDataResponse>(listener::onMainDataLoaded, listener::onMainDataFailed)
