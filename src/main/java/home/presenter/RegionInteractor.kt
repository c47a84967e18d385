/*
 * Declares four fetches for the home tab, each answered through a listener: recommendations
 * through RestaurantContract's listener, the other three through the nested callbacks below. Each
 * nested callback pairs a success method carrying the parsed response with a failure method
 * carrying the error and a message.
 */
package home.presenter

import app.brivovex.model.PageRequest
import app.brivovex.model.ParametersRequest
import app.brivovex.model.StoreSearchRequest
import app.contracts.RestaurantContract
import com.brabebex.sodexo.plusapplication.network.responses.MainDataResponse
import com.brabebex.sodexo.plusapplication.network.responses.OrderListResponse
import com.brabebex.sodexo.plusapplication.network.responses.SodexoCardListResponse

/** The home tab's data: main data of a region, active orders, the user's cards, a restaurant search. */
interface RegionInteractor {
    fun fetchRecommendations(requestModel: ParametersRequest, listener: RestaurantContract.RecommendationsListener)
    fun fetchMainData(requestModel: StoreSearchRequest, listener: MainDataCallback)
    fun fetchActiveOrders(requestModel: PageRequest, listener: ActiveOrdersCallback)
    /**
     * Unlike the other fetches, the card list takes no request model, only its callback.
     */
    fun fetchSodexoCards(listener: CardListCallback)

    interface MainDataCallback {
        fun onMainDataLoaded(response: MainDataResponse)
        fun onMainDataFailed(error: Throwable, message: String)
    }

    interface ActiveOrdersCallback {
        fun onOrderListLoaded(orderList: OrderListResponse)
        fun onOrderListFailed(error: Throwable, message: String)
    }

    interface CardListCallback {
        fun onSodexoCardsLoaded(response: SodexoCardListResponse)
        fun onDataLoadFailed(error: Throwable, message: String)
    }
}
