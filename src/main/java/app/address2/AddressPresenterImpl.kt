/*
 * Presenter that sits between the address screen and the data layer: each request first shows
 * progress, then calls the interactor with the presenter itself as listener. The four callbacks
 * hide progress and then either forward data or show an error. onDestroy drops the view, so
 * callbacks arriving later are ignored through the safe calls on view.
 */
package app.address2

import session.AppSession
import app.brivovex.model.AddressModel
import app.brivovex.model.AddressRequest
import app.model.Province
import com.brabebex.sodexo.plusapplication.model.Region
import com.brabebex.sodexo.plusapplication.network.responses.CityListResponse
import com.brabebex.sodexo.plusapplication.network.responses.UpdateAddressResponse

class AddressPresenterImpl(
    private var view: AddressView?,
    private val interactor: AddressInteractor
):AddressPresenter,AddressInteractor.UpdateAddressListener,AddressInteractor.CityListListener{
    override fun onCityListLoaded(response: CityListResponse) {
        view?.hideProgress()
        view?.showCityList(response.data)
    }

    override fun onCityListError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showErrorMessage(errorMessage)
    }

    override fun onUpdateError(e: Throwable, errorMessage: String) {
        view?.hideProgress()
        view?.showErrorMessage(errorMessage)
    }

    override fun onUpdateAddressResult(response: UpdateAddressResponse) {
        view?.hideProgress()
        // Success needs a non-null data object whose success flag is true; any other response
        // shows the text of the response's error field instead.
        if (response.data!=null && response.data!!.success!!)view?.onUpdateSuccess() else view?.showErrorMessage(response.error.toString())
    }

    override fun saveAddress(addressId:String?,
        type: String?,
        name: String?,
        phone: String?,
        province: Province?,
        region: Region?,
        detail: String?
    ) {
        view?.showProgress()
        // Builds the request from the arguments. Null arguments leave the matching fields null,
        // and the fixed fields are always sent with the values set here.
        val request= AddressRequest().apply {
            address = AddressModel().apply {
                this.addressId=addressId
                addressName = name
                mobileNumber = phone
                // The single phone number fills both the mobile and the alternate number.
                alternateNumber = phone
                // A null province leaves both provinceCode and provinceId null.
                provinceCode = province?.id?.let { "$it" }
                details = detail
                // regionCode is the region id as text and regionId the raw id, for example id 42
                // gives "42" and 42.
                regionCode = region?.regionId?.let { "$it" }
                regionId = region?.regionId
                regionName = region?.regionName
                provinceName = province?.name
                provinceId = province?.id
                defaultAddress = false
                addressType = "alici"
                company = "SDX"
                this.type = type
                // The user name comes from the current session and is null when no user is stored
                // there.
                userName=AppSession.getUser()?.name
                email=""
            }

        }
        // Passing this routes the result to onUpdateAddressResult or onUpdateError.
        interactor.updateAddress(request,this)
    }

    override fun getCityList() {
        view?.showProgress()
        interactor.fetchCityList(this)
    }

    override fun onDestroy() {
        this.view=null
    }
}
