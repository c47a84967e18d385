package app.address

import base.BasePresenter2
import com.brabebex.sodexo.plusapplication.model.Addresses

/** What the my-addresses tab asks of its presenter; showAddresses saves the address as the default. */
interface AddressView : BasePresenter2 {
    fun deleteAddress(id: String)
    fun getMyAddresses()
    fun showAddresses(addresses: Addresses)
}
