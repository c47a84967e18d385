/*
 * Routes an address deletion reply to onAddressDeleted, and a failure with its message to
 * onDeleteError.
 */
package app.network.subscribers

import app.address.AddressApi
import com.brabebex.sodexo.plusapplication.network.responses.DeleteAddressResponse

class DeleteAddressObserver(listener: AddressApi.DeleteAddressCallback) :
    ResponseObserver<DeleteAddressResponse>(listener::onAddressDeleted, listener::onDeleteError)
