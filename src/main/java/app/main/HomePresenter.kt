package app.main

import base.BasePresenter2

/** What the Plus home host asks of its presenter. */
interface HomePresenter : BasePresenter2 {
    fun onNavigationItemSelected(itemId: Int)
    fun searchRegion(latitude: Double, longitude: Double?)
}
