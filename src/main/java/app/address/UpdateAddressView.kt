/*
 * Receives the result of saving an address and the details of one saved address to display.
 */
package app.address

import base.BaseView
import com.brabebex.sodexo.plusapplication.network.responses.UpdateAddressResponse
import models.MyAddressesData

/** The my-addresses tab. */
interface UpdateAddressView : BaseView {
    fun showUpdateResult(response: UpdateAddressResponse)
    fun showAddressDetails(data: MyAddressesData)
}
