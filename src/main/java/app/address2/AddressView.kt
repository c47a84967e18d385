/*
 * Receives the city list, which may be null, and the signal that saving succeeded.
 */
package app.address2

import base.BaseView
import models.CityListData

/** The address form. */
interface AddressView : BaseView {
    fun showCityList(cityData: CityListData?)
    fun onUpdateSuccess()
}
