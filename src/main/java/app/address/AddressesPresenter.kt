/*
 * Mediates between an address screen and an AddressApi: the screen-facing calls show progress and
 * hand the request to the interactor with this presenter as the callback, and the callbacks turn
 * each result into view calls. The view is nullable and onDestroy clears it, so every view call
 * goes through ?. and results that arrive after that are dropped. After a delete or an update
 * succeeds, the view is asked to refresh, which leads back to getMyAddresses and its onSuccess.
 */
package app.address

import app.brivovex.model.AddressModel
import app.brivovex.model.AddressRequest
import app.address2.AddressInteractor
import com.brabebex.sodexo.plusapplication.model.Addresses
import com.brabebex.sodexo.plusapplication.network.responses.DeleteAddressResponse
import com.brabebex.sodexo.plusapplication.network.responses.MyAddressesResponse
import com.brabebex.sodexo.plusapplication.network.responses.UpdateAddressResponse

class AddressesPresenter internal constructor(
    private var view: UpdateAddressView?,
    private val interactor: AddressApi
) : AddressView, AddressApi.DeleteAddressCallback, AddressApi.MyAddressesCallback, AddressInteractor.UpdateAddressListener {
    override fun deleteAddress(id: String) {
        view?.showProgress()
        interactor.deleteAddress(id, this)
    }

    override fun getMyAddresses() {
        view?.showProgress()
        interactor.getMyAddresses(this)
    }

    /**
     * Failures from fetching, deleting and updating are all handled the same way: hide progress,
     * then show the message the subscriber supplied.
     */
    override fun onError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showError(errorMessage)
    }

    override fun onDeleteError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showError(errorMessage)
    }

    override fun onUpdateError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showError(errorMessage)
    }

    /**
     * Progress stays visible here. In MyAddressesFragment, showUpdateResult reloads the list, and
     * the onSuccess of that reload hides it.
     */
    override fun onUpdateAddressResult(response: UpdateAddressResponse) {
        view?.showProgress()
        view?.showUpdateResult(response)
    }

    override fun onSuccess(response: MyAddressesResponse) {
        view?.hideProgress()
        // The list is shown only when data and addresses are present and non-empty. For example,
        // an empty list goes to hideLoading, which MyAddressesFragment uses to open the
        // no-saved-address screen.
        if (response.data?.addresses != null && response.data?.addresses!!.size > 0) {
            view?.showAddressDetails(response.data!!)
        } else {
            view?.hideLoading()
        }

    }

    override fun onAddressDeleted(response: DeleteAddressResponse) {
        view?.hideProgress()
        // The refresh through showLoading happens only when the response has data and success is
        // true. Otherwise the only visible effect is that progress is hidden.
        if (response.data != null) {
            if (response.data!!.success!!) {
                view?.showLoading()
            }
        }
    }

    /**
     * Selecting an address resends it as an update request with defaultAddress forced to true.
     * Region and province ids fill both the id and the string code fields, so region 7 gives
     * regionId 7 and regionCode "7".
     */
    override fun showAddresses(addresses: Addresses) {
        view?.showProgress()
        val request = AddressRequest()
        request.address = AddressModel()
        request.address!!.addressId = addresses.id
        request.address!!.addressName = addresses.name
        request.address!!.mobileNumber = addresses.mobileNo
        request.address!!.alternateNumber = addresses.altNo
        request.address!!.details = addresses.details
        request.address!!.regionCode = addresses.region?.regionId?.toString()
        request.address!!.regionId = addresses.region?.regionId
        request.address!!.regionName = addresses.region?.regionName
        request.address!!.provinceCode = addresses.province?.id?.toString()
        request.address!!.provinceName = addresses.province?.name
        request.address!!.provinceId = addresses.province?.id
        request.address!!.defaultAddress = true
        request.address!!.addressType = addresses.addressType
        request.address!!.company = addresses.company
        request.address!!.type = addresses.type
        request.address!!.userName = addresses.userName
        request.address!!.email = addresses.email
        interactor.addAddress(request, this)
    }

    override fun onDestroy() {
        view = null
    }
}
