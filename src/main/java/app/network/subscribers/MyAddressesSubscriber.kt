/*
 * Routes the saved addresses reply to onSuccess, and a failure with its message to onError.
 */
package app.network.subscribers

import app.address.AddressApi
import com.brabebex.sodexo.plusapplication.network.responses.MyAddressesResponse

class MyAddressesSubscriber(listener: AddressApi.MyAddressesCallback) :
    ResponseObserver<MyAddressesResponse>(listener::onSuccess, listener::onError)
