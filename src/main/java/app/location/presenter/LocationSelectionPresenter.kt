/*
 * Declares what the region picker asks of its presenter: text and point searches, main data, the
 * city list and saved addresses.
 */
package app.location.presenter

import base.BasePresenter2
import com.brabebex.sodexo.plusapplication.model.Region

interface LocationSelectionPresenter : BasePresenter2 {
    fun searchRegion(text: String)
    fun loadMainData()
    fun getCityList()
    fun loadMyAddresses()
    fun searchRegionByLocation(region: Region?, latitude: Double?, longitude: Double?)
    fun searchNearby(latitude: Double?, longitude: Double?)
}
