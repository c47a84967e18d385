package app.main

import base.BaseView
import models.MainData
import models.Region2

/** The Plus home host: the five tabs, and what the region search finds. */
interface HomeView : BaseView {
    fun onDataLoaded(data: MainData)
    fun onRegionsLoaded(regions: Region2?)
    fun showHome()
    fun showSearch()
    fun showBasket()
    fun showMobilePayment()
    fun showProfile()
}
