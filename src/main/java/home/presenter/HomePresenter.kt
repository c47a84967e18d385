package home.presenter

import com.brabebex.sodexo.plusapplication.network.responses.MainDataResponse
import com.brabebex.sodexo.plusapplication.network.responses.OrderListResponse
import com.brabebex.sodexo.plusapplication.network.responses.RecommendationRestaurantResponse
import com.brabebex.sodexo.plusapplication.network.responses.SodexoCardListResponse
import app.model.FilterParams
import app.brivovex.model.PageRequest
import app.brivovex.model.ParametersRequest
import app.brivovex.model.StoreSearchRequest
import app.contracts.RestaurantContract

class HomePresenter(
    private var view: StatusView?,
    private val interactor: RegionInteractor
) : StatusPresenter, RegionInteractor.MainDataCallback, RestaurantContract.RecommendationsListener, RegionInteractor.ActiveOrdersCallback, RegionInteractor.CardListCallback {
    override fun onDataLoadFailed(error: Throwable, message: String) {
        // Shows the last cached main data; without an earlier successful load there is none.
        mainData?.data?.let { view?.showMainData(it) }
    }

    /**
     * Starts the main-data, order-list, refreshHome cycle. It ends only in onMainDataLoaded, once
     * lastPageSize is above 10.
     */
    fun refreshHome() {
        view?.showProgress()
        interactor.fetchSodexoCards(this)
    }

    override fun onOrderListLoaded(orderList: OrderListResponse) {
        view?.hideProgress()
        if (orderList?.data?.orders != null)
            mainData?.data?.orders = orderList.data!!.orders
        // Reloads main data after merging, so this continues the cycle started in refreshHome.
        refreshHome()
    }

    override fun onOrderListFailed(error: Throwable, message: String) {
        // A failed order load still restarts the main-data load, keeping the cycle going.
        refreshHome()
    }

    fun loadOrderList() {
        view?.showProgress()
        // Requests only the first page of five active orders.
        interactor.fetchActiveOrders(PageRequest().apply {
            pageNumber = 0
            pageSize = 5
        }, this)
    }

    /**
     * Set only by a main-data response that has data. It is later updated in place with orders and
     * cards.
     */
    private var mainData: MainDataResponse? = null

    override fun onMainDataLoaded(response: MainDataResponse) {
        view?.hideProgress()
        view?.hideEndlessProgress()
        // A response without data leaves the previous mainData untouched.
        if (response.data == null)
            view?.showErrorMessage(response.error.toString())
        else {
            mainData = response
            // lastPageSize starts at -1, so this branch runs only after loadRecommendations was
            // called with a pageSize above 10.
            if (lastPageSize > 10)
                view?.showMainData(response!!.data!!)
            else
                loadOrderList()
        }
    }

    /**
     * The cards are merged into the loaded main data; without main data nothing is shown.
     */
    override fun onSodexoCardsLoaded(response: SodexoCardListResponse) {
        view?.hideProgress()
        if (response.data != null)
            mainData?.data?.cards = response.data!!.cards

        mainData?.data?.let { view?.showMainData(it) }
    }

    override fun loadRecommendations(regionId: Int?, latitude: Double?, longitude: Double?, pageSize: Int) {
        // This test uses the pageSize of the previous call, since lastPageSize is overwritten just
        // below. For example, the first call sees -1 and shows progress. After a call with
        // pageSize 20, the next call shows retry.
        if (lastPageSize < 10)
            view?.showProgress()
        else view?.showEndlessProgress()
        lastPageSize = pageSize
        interactor.fetchMainData(StoreSearchRequest().apply {
            this.regionId = regionId
            this.latitude = latitude
            this.longitude = longitude
            this.pageSize = pageSize
            pageNumber = 0
        }, this)
    }

    override fun onRestaurantRecommendations(response: RecommendationRestaurantResponse) {
        view?.hideProgress()
        if (response.data == null)
            view?.showErrorMessage(response.error.toString())
        else
            view?.showRecommendations(response.data!!)
    }

    override fun onError(error: Throwable, message: String) {
        view?.hideProgress()
        view?.showErrorMessage(message)
    }

    override fun onMainDataFailed(error: Throwable, message: String) {
        view?.hideProgress()
        view?.hideEndlessProgress()
        view?.showErrorMessage(message)
        // The order-list load runs even after a main-data failure.
        loadOrderList()
    }

    override fun loadSodexoCards(regionId: Int?, pageNumber: Int, pageSize: Int, isActive: Boolean) {
        view?.showProgress()
        interactor.fetchRecommendations(ParametersRequest().apply {
            parameters = FilterParams().apply {
                this.regionId = regionId
                this.pageNumber = pageNumber
                this.pageSize = pageSize
                active = isActive
                // Only enabled cards are requested, whatever the caller passes.
                enabled = true
            }

        }, this)
    }

    override fun onRetryClicked() {
        view?.openLocationSelection()
    }

    override fun onDestroy() {
        // All view calls use ?., so callbacks arriving after this do nothing.
        view = null
    }

    private var lastPageSize = -1
}
