package app.address2

import app.model.Province
import base.BasePresenter2
import com.brabebex.sodexo.plusapplication.model.Region

/** What the address form asks of its presenter. */
interface AddressPresenter : BasePresenter2 {
    fun saveAddress(addressId: String?, type: String?, name: String?, phone: String?, province: Province?, region: Region?, detail: String?)
    fun getCityList()
}
