/*
 * Routes an address update result to onUpdateAddressResult, and a failure with its message to
 * onUpdateError.
 */
package app.network.subscribers

import app.address2.AddressInteractor
import com.brabebex.sodexo.plusapplication.network.responses.UpdateAddressResponse

class UpdateAddressObserver(listener: AddressInteractor.UpdateAddressListener) :
    ResponseObserver<UpdateAddressResponse>(listener::onUpdateAddressResult, listener::onUpdateError)
