/*
 * The home tab's view operations: showing main data and recommendations, opening location
 * selection, and toggling an endless progress indicator.
 */
package home.presenter

import base.BaseView
import com.brabebex.sodexo.plusapplication.data.RecommendationRestaurantData
import models.MainData

/** The home (status) tab. */
interface StatusView : BaseView {
    fun showMainData(mainData: MainData)
    fun showRecommendations(recommendations: RecommendationRestaurantData)
    fun openLocationSelection()
    fun showEndlessProgress()
    fun hideEndlessProgress()
}
