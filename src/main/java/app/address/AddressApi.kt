/*
 * Declares the address requests whose replies come back through callbacks. addAddress reports
 * through AddressInteractor.UpdateAddressListener, the listener type the form's save also uses.
 * Delete and list each have their own callback here, with a success method and an error method
 * that gets the throwable and a message.
 */
package app.address

import app.address2.AddressInteractor
import app.brivovex.model.AddressRequest
import com.brabebex.sodexo.plusapplication.network.responses.DeleteAddressResponse
import com.brabebex.sodexo.plusapplication.network.responses.MyAddressesResponse

/** The saved addresses of the user: list, make default (saved again), delete. */
interface AddressApi {
    fun addAddress(requestModel: AddressRequest, listener: AddressInteractor.UpdateAddressListener)
    fun deleteAddress(id: String, listener: DeleteAddressCallback)
    fun getMyAddresses(listener: MyAddressesCallback)

    interface DeleteAddressCallback {
        fun onAddressDeleted(response: DeleteAddressResponse)
        fun onDeleteError(e: Throwable, errorMessage: String)
    }

    interface MyAddressesCallback {
        fun onSuccess(response: MyAddressesResponse)
        fun onError(e: Throwable, errorMessage: String)
    }
}
