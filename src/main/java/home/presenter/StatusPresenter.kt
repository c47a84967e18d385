package home.presenter

import base.BasePresenter2

/** What the home (status) tab asks of its presenter. */
interface StatusPresenter : BasePresenter2 {
    fun loadRecommendations(regionId: Int?, latitude: Double?, longitude: Double?, pageSize: Int)
    fun loadSodexoCards(regionId: Int?, pageNumber: Int, pageSize: Int, isActive: Boolean)
    fun onRetryClicked()
}
