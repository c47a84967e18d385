/*
 * Binds a categories listener to a ResponseObserver, so loaded categories reach onCategoriesLoaded
 * and failures reach onError.
 */
package subscribers

import app.network.subscribers.ResponseObserver
import categories.CategoriesInteractor
import com.brabebex.sodexo.plusapplication.network.responses.CategoriesResponse

class CategoriesSubscriber(listener: CategoriesInteractor.Listener) :
    ResponseObserver<CategoriesResponse>(listener::onCategoriesLoaded, listener::onError)
