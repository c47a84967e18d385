/*
 * Home status screen that shows region-based restaurant recommendations that grow as the user
 * scrolls, the user's latest active order, the card pager's visibility and a banner.
 * HomePresenter, created in onViewCreated with RemoteStatusDataSource, is asked for data by
 * updateRegionView and answers through the StatusView callbacks here. To load more, the fragment
 * asks for the whole list again with pageSize raised by 10 whenever the list is scrolled to its
 * last row. hasMore turns false once a response holds fewer rows than were asked for. Whenever the
 * fragment is shown or restored, the region kept in the field is compared with the one in
 * AppSession, and a change resets the page size to 10.
 */
package home.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.adapter.RestaurantAdapter2
import app.findrestaurant.FindRestaurantFragment
import app.model.BannerItem
import app.model.RecommendationFilter
import app.model.RestaurantItem
import session.AppSession
import models.MainData
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import base.BaseFragment
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.data.RecommendationRestaurantData
import com.brabebex.sodexo.plusapplication.home.modals.LocationSelectionActivity
import com.brabebex.sodexo.plusapplication.model.Region
import com.brabebex.sodexo.plusapplication.model.SodexoCard
import com.brabebex.sodexo.plusapplication.screens.restaurantdetail.RestaurantDetailFragment
import com.squareup.picasso.Picasso

class StatusFragment : BaseFragment(true), StatusView, RestaurantAdapter2.RestaurantListener {

    private var presenter: StatusPresenter? = null
    private var region: Region? = null
    private var statusCardPager: ViewPager? = null
    private var cardDots: TabLayout? = null
    private var restaurantId: Int? = null
    private var recommendationData: RecommendationRestaurantData? = null

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var restaurantListAdapter: RestaurantAdapter2
    private lateinit var recommendationList: RecyclerView
    /**
     * Number of rows asked for in the next recommendations request; it grows by 10 per scroll to
     * the end and goes back to 10 on a region change or a location result.
     */
    private var pageSize = 10
    /**
     * Cleared in bindRestaurants when a response returns fewer rows than pageSize, which stops any
     * further requests from scrolling.
     */
    private var hasMore = true
    private var restaurants: ArrayList<RestaurantItem>? = ArrayList()

    /**
     * Reads the region from AppSession on every call and stores it in the field, so
     * refreshIfRegionChanged later compares against this value. A region without an id is treated
     * like no region: the request is sent with a null region id and the button shows the
     * enter-location prompt.
     */
    private fun updateRegionView() {
        region = AppSession.getRegion()
        if (region != null && region!!.regionId != null) {
            if (hasMore)
                presenter?.loadRecommendations(region?.regionId, null, null, pageSize)
            if (view?.findViewById<View>(ViewIds.btnStatusSearch) != null) {
                (requireView().findViewById<View>(ViewIds.btnStatusSearch) as SPButton).text =
                    region?.regionName
            }
        } else {
            if (view?.findViewById<View>(ViewIds.btnStatusSearch) != null) {
                (requireView().findViewById<View>(ViewIds.btnStatusSearch) as SPButton).text =
                    getString(R.string.enter_location)
            }
            if (hasMore)
                presenter?.loadRecommendations(null, null, null, pageSize)
        }
    }

    private fun setupViews() {
        statusCardPager = requireView().findViewById<View>(R.id.vpStatusCard) as ViewPager?
        cardDots = requireView().findViewById<View>(R.id.tabCardDots) as? TabLayout

        updateRegionView()

        // Search button taps go to the presenter rather than opening the location screen directly;
        // any navigation is left to the presenter's callbacks.
        requireView().findViewById<SPButton>(ViewIds.btnStatusSearch).setOnClickListener {
            presenter!!.onRetryClicked()
        }
        // Both show-all buttons make the same call, a card request from offset 0 for 10 items in
        // the current AppSession region.
        requireView().findViewById<RelativeLayout>(ViewIds.btnShowAllOnlineRec).setOnClickListener {
            presenter?.loadSodexoCards(AppSession.getRegion()?.regionId, 0, 10, true)
        }
        requireView().findViewById<RelativeLayout>(ViewIds.btnShowAllRec).setOnClickListener {
            presenter?.loadSodexoCards(AppSession.getRegion()?.regionId, 0, 10, true)
        }

        requireView().findViewById<LinearLayout>(ViewIds.ll_go_to_sodexo).setOnClickListener {
            requireActivity().finish()
        }

        recommendationList = requireView().findViewById<RecyclerView>(ViewIds.rvOnlineRecommendation)
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Until showMainData delivers data, the adapter is built over the initially empty list; it
        // is replaced on every bind.
        restaurantListAdapter = RestaurantAdapter2(restaurants!!, region, requireContext(), this)

        requireView().findViewById<RecyclerView>(ViewIds.rvOnlineRecommendation).adapter = restaurantListAdapter
        requireView().findViewById<RecyclerView>(ViewIds.rvOnlineRecommendation)
            .setLayoutManager(layoutManager)
    }
    /**
     * Decides whether to reload, for example: no stored region and one now in the session reloads;
     * a stored region and none in the session keeps the current list; ids 3 and 5 reload; ids 3
     * and 3 do not.
     */
    private fun refreshIfRegionChanged() {
        val updatedRegion = AppSession.getRegion()

        val shouldRefresh = when {
            region == null && updatedRegion == null -> false
            region == null -> true
            updatedRegion == null -> false
            else -> region!!.regionId != updatedRegion.regionId
        }

        if (shouldRefresh) {
            // Restarts paging at 10 for the new region's list.
            pageSize = 10
            hasMore = true
            updateRegionView()
        }
    }
    private fun loadBanner(banners: ArrayList<BannerItem>) {
        if (view?.findViewById<ImageView>(ViewIds.ivBanner) != null && banners.size > 0) {
            Picasso.with(activity).load(banners[0].imageUrl).into(requireView().findViewById<ImageView>(ViewIds.ivBanner))
        }
    }

    /**
     * Called from showMainData with the list from the latest response. The adapter is rebuilt
     * around that list, the scroll position is kept near where the user was, and the single scroll
     * listener that asks for the next page is reinstalled.
     */
    private fun bindRestaurants(restaurantList: RecyclerView?, restaurants: ArrayList<RestaurantItem>?) {

        this.restaurants = restaurants
        // If the last visible row was 19, the list is moved so that row 14 sits at the top,
        // keeping the user near where they were after the full list is reloaded.
        restaurantListAdapter = RestaurantAdapter2(restaurants!!, region, requireContext(), this)
        (restaurantList!!.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            layoutManager.findLastVisibleItemPosition() - 5, 0
        )
        restaurantListAdapter.notifyDataSetChanged()
        // For example, pageSize 20 with 17 rows returned means the server has no more rows, so
        // scrolling stops loading.
        if (restaurants.size < pageSize) hasMore = false
        restaurantList.layoutManager = layoutManager
        restaurantList.adapter = restaurantListAdapter
        // Listeners are cleared first so that repeated binds never stack several page-loading
        // listeners on the same list.
        restaurantList.clearOnScrollListeners()
        restaurantList.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The next page is asked for only when the last row is visible: with 10 rows, a
                // last visible index of 9 gives 10 rows up to it, which equals the total.
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = this@StatusFragment.restaurants!!.size
                val rowsUpToLastVisible = lastVisiblePosition + 1

                // Both spinners must be hidden, so no new request starts while the main load or a
                // page load is still showing progress.
                if (requireView().findViewById<RelativeLayout>(ViewIds.progressLayout).visibility == View.GONE && requireView().findViewById<RelativeLayout>(
                        ViewIds.progressLayoutForEndlessScroll
                    ).visibility == View.GONE && totalItemCount == rowsUpToLastVisible) {
                    val isLastPage = !hasMore
                    if (!isLastPage) {
                        // Asks for all rows again with 10 more, for example 10 to 20, rather than
                        // asking only for the next slice.
                        pageSize += 10
                        updateRegionView()
                    }
                }
            }
        })
    }

    private fun showStatusCards(cards: ArrayList<SodexoCard>) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1000 matches openLocationSelection; only a confirmed choice resets paging
        // and reloads the list for the new region.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            hasMore = true
            pageSize = 10
            updateRegionView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance always sets a Bundle, so this branch runs for those instances; when no
        // restaurant was passed, getInt returns the Bundle default of 0.
        if (arguments != null) {
            restaurantId = requireArguments().getInt(RESTAURANT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_status, container, false)
    }

    override fun onDestroyView() {
        presenter?.onDestroy()
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new view gets a fresh presenter and paging is allowed again; the old presenter was
        // told to stop in onDestroyView.
        hasMore = true
        presenter = HomePresenter(this, RemoteStatusDataSource())
        setupViews()
    }


    override fun onRestaurantSelected(restaurantId: Int) {
        openFragment(RestaurantDetailFragment.newInstance(restaurantId))
    }

    override fun showProgress() {
        if (view?.findViewById<View>(ViewIds.progressLayout) != null) {
            requireView().findViewById<RelativeLayout>(ViewIds.progressLayout).visibility = View.VISIBLE
            Glide.with(this).asGif().load(R.drawable.ic_progress)
                .into(requireView().findViewById<ImageView>(ViewIds.progressbar))
        }
    }

    override fun hideProgress() {
        if (view?.findViewById<View>(ViewIds.progressLayout) != null)
            requireView().findViewById<RelativeLayout>(ViewIds.progressLayout).visibility = View.GONE
    }

    /**
     * The first region in the response replaces the stored one; a null or empty region list leaves
     * the stored region as it is. The response's restaurant list replaces the current list.
     */
    override fun showMainData(mainData: MainData) {
        // A null or empty region list leaves the region as it is.
        val region = mainData.regions?.firstOrNull()
        restaurants = mainData.restaurants
        if (region != null)
            this.region = region
        // The card pager and its dots are hidden for a null or empty card list, and shown
        // otherwise.
        if (mainData.sodexoCards == null || mainData.sodexoCards!!.size <= 0) {
            statusCardPager?.visibility = View.GONE
            cardDots?.visibility = View.GONE
        } else {
            showStatusCards(mainData.sodexoCards!!)
            statusCardPager?.visibility = View.VISIBLE
            cardDots?.visibility = View.VISIBLE
        }

        // Only the first order is shown, and the current-order panel is hidden when the list is
        // null or empty.
        if (mainData.orders == null || mainData.orders!!.size == 0) {
            view?.findViewById<View>(ViewIds.currentOrder)?.visibility = View.GONE
        } else {
            if (mainData.orders != null) {
                if (view?.findViewById<View>(ViewIds.tvRestaurantName) != null) {
                    (requireView().findViewById<View>(ViewIds.tvRestaurantName) as SPTextView)
                        .text = mainData.orders!![0].restaurantName
                }
                if (view?.findViewById<View>(ViewIds.tvOrderStatus) != null) {
                    (requireView().findViewById<View>(ViewIds.tvOrderStatus) as SPTextView)
                        .text = mainData.orders!![0].statusText
                }
                if (view?.findViewById<View>(ViewIds.tvOrderDate) != null) {
                    (requireView().findViewById<View>(ViewIds.tvOrderDate) as SPTextView)
                        .text = mainData.orders!![0].deliveryTimeText
                }
                if (view?.findViewById<View>(ViewIds.currentOrder) != null)
                    view?.findViewById<View>(ViewIds.currentOrder)?.visibility = View.VISIBLE
            } else
                view?.findViewById<View>(ViewIds.currentOrder)?.visibility = View.GONE
        }
        bindRestaurants(view?.findViewById<RecyclerView>(ViewIds.rvOnlineRecommendation), restaurants)
        // The banner list is dereferenced with !!, so a response without it throws here after the
        // restaurants have been bound; an empty list just leaves the banner image unchanged.
        loadBanner(mainData.banners!!)
    }

    /**
     * Only the search filter of the response is copied into a new data object, which then opens
     * the restaurant search screen.
     */
    override fun showRecommendations(recommendations: RecommendationRestaurantData) {
        recommendationData = RecommendationRestaurantData()
        recommendationData!!.searchResult = RecommendationFilter()
        if (recommendationData != null) {
            recommendationData!!.searchResult = recommendations.searchResult
        }
        openFragment(FindRestaurantFragment.create(true, recommendationData))
    }

    override fun onFragmentShown() {
        super.onFragmentShown()
        refreshIfRegionChanged()
    }

    override fun onFragmentRestored() {
        super.onFragmentRestored()
        refreshIfRegionChanged()
    }

    override fun openLocationSelection() {
        startActivityForResult(Intent(activity, LocationSelectionActivity::class.java), 1000)
    }


    /**
     * The page-load spinner appears only while the full-screen progress layout is hidden, so this
     * method never shows both spinners at once.
     */
    override fun showEndlessProgress() {
        if (view?.findViewById<View>(ViewIds.progressLayoutForEndlessScroll) != null &&
            requireView().findViewById<View>(ViewIds.progressLayout).visibility == View.GONE
        ) {
            requireView().findViewById<View>(ViewIds.progressLayoutForEndlessScroll)!!.visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(ViewIds.progressbarForEndlessScroll).visibility = View.VISIBLE
        }
    }
    override fun hideEndlessProgress() {
        if (view?.findViewById<View>(ViewIds.progressLayoutForEndlessScroll) != null) {
            requireView().findViewById<View>(ViewIds.progressLayoutForEndlessScroll)!!.visibility = View.GONE
            requireView().findViewById<ProgressBar>(ViewIds.progressbarForEndlessScroll).visibility = View.GONE
        }
    }

    companion object {
        private const val RESTAURANT = "restaurant"

        /**
         * A null restaurant id leaves the arguments empty, and onCreate then reads 0 for it.
         */
        fun newInstance(restaurant: Int?): StatusFragment {
            val fragment = StatusFragment()
            val args = Bundle()
            if (restaurant != null)
                args.putInt(RESTAURANT, restaurant)
            fragment.setArguments(args)
            return fragment
        }
    }

}
