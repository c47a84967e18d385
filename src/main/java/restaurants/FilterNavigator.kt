package restaurants

import base.BaseView
import com.brabebex.sodexo.plusapplication.data.RecommendationRestaurantData

/** A screen that opens the restaurants a search found. */
interface FilterNavigator : BaseView {
    fun showRecommendations(data: RecommendationRestaurantData?)
    fun onSuggestionReceived(suggestion: RecommendationRestaurantData?) = showRecommendations(suggestion)
}
