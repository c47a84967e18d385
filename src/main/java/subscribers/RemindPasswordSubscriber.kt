/*
 * Binds a remind-password listener to a ResponseObserver, so the parsed response reaches onSuccess
 * and any failure reaches onError.
 */
package subscribers

import app.network.subscribers.ResponseObserver
import com.brabebex.sodexo.plusapplication.network.responses.RemindPasswordResponse
import forgotpassword.RemindPasswordInteractor

class RemindPasswordSubscriber(listener: RemindPasswordInteractor.RemindPasswordListener) :
    ResponseObserver<RemindPasswordResponse>(listener::onSuccess, listener::onError)
