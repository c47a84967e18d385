/*
 * Declares the callbacks through which the region picker receives main data, found regions, saved
 * addresses and the city list; three of the four take nullable data.
 */
package app.location.presenter

import base.BaseView
import models.CityListData
import models.MainData
import models.MyAddressesData
import models.Region2

/** The region picker. */
interface LocationSelectionView : BaseView {
    fun showClosedAddresses(regions: MainData?)
    fun onRegionsLoaded(regions: Region2)
    fun onSavedAddressesLoaded(addresses: MyAddressesData?)
    fun onCityListLoaded(cityListData: CityListData?)
}
