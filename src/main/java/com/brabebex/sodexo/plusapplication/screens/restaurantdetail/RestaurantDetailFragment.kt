/*
 * Shows one restaurant's detail screen: a header bound from the loaded data, a pager with three
 * tabs, and a basket summary read from the session cart. onViewCreated creates a
 * RestaurantDetailPresenter2 before setupListeners, because setupListeners at once asks it for the
 * restaurant with the id from the arguments. The presenter answers through setPresenter, which
 * binds the header, and then showRestaurant, which stores the restaurant and builds the tabs. The
 * basket summary is recomputed at setup and again from onFragmentStart and onFragmentResume, and
 * onDestroyView detaches the presenter from this view.
 */
package com.brabebex.sodexo.plusapplication.screens.restaurantdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import app.adapter.TabPagerAdapter
import app.main.HomeView
import app.order.RestaurantOrderFragment
import app.restaurant.comments.CommentsFragment
import app.util.InputFormatter
import app.util.RegionFinder
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.model.CheckoutCart
import com.brabebex.sodexo.plusapplication.model.Restaurant
import com.squareup.picasso.Picasso
import base.BaseFragment
import session.AppSession
import models.RestaurantDetailData
import restaurant.RestaurantOverviewFragment

class RestaurantDetailFragment : BaseFragment(), RestaurantDetailView {

    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    private var presenter: RestaurantDetailPresenter? = null
    private var restaurant: Restaurant? = null
    /**
     * Read from the "id" argument in onCreate, and stays null when the fragment has no arguments.
     */
    private var restaurantId: Int? = null

    companion object {
        fun newInstance(id: Int): RestaurantDetailFragment {
            val fragment = RestaurantDetailFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing "id" key gives 0, not null.
            restaurantId = it.getInt("id", 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_restaurtant_detail, container, false)
    }

    override fun onDestroyView() {
        // Clears the presenter's view reference before the views go away, so a response that
        // arrives later is not passed to this fragment.
        presenter!!.onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = RestaurantDetailPresenter2(this, RestaurantDetailInteractor())
        setupListeners()
    }

    override fun setPresenter(data: RestaurantDetailData) {
        bindRestaurant(data.restaurant!!)
    }

    /**
     * The last cart read from AppSession by updateBasketSummary, replaced on every call.
     */
    private var cart: CheckoutCart? = null
    override fun onFragmentResume() {
        updateBasketSummary()
    }

    private fun onCloseClick(view: View) {
        activity?.onBackPressed()
    }

    // Shows the number of cart lines and the total of price times quantity
    private fun updateBasketSummary() {
        cart = AppSession.getCart()
        var itemCount = 0
        var price = 0.0
        cart?.items?.let {
            for (item in it) {
                // A null count is taken as one. Example: items priced 10.0 with count 2 and 5.0
                // with count null give 10.0*2 + 5.0*1 = 25.0. The count label shows 2, because it
                // counts cart lines, not units.
                price += item.price!! * (item.count ?: 1)
            }
            itemCount = it.size
        }

        requireView().findViewById<SPTextView>(ViewIds.tvCount).text = itemCount.toString()
        // A zero total, which includes an empty or missing cart, skips InputFormatter and shows
        // the fixed text "0 TL".
        if (price == 0.0) {
            requireView().findViewById<SPTextView>(ViewIds.tvBasketTotalPrice).text = "0 TL"
        } else {
            requireView().findViewById<SPTextView>(ViewIds.tvBasketTotalPrice).text = InputFormatter.formatPrice(price)
        }
    }

    override fun onFragmentStart() {
        updateBasketSummary()
    }

    private fun setupListeners() {
        updateBasketSummary()
        presenter!!.getRestaurantDetail(restaurantId!!)

        requireView().findViewById<ImageView>(ViewIds.ivClose).setOnClickListener(this::onCloseClick)

        // Only a HomeView host can open the basket, so the click handler is set only then.
        // Otherwise the container is made clickable with no listener, which takes taps without
        // doing anything.
        if (activity is HomeView) {
            requireView().findViewById<RelativeLayout>(ViewIds.goBasketContainer).setOnClickListener(this::onBasketClick)
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.goBasketContainer).isClickable = true
        }

    }

    /**
     * The cast holds because setupListeners attaches this handler only when the activity is a
     * HomeView.
     */
    private fun onBasketClick(view: View) {
        (activity as HomeView).showBasket()
    }

    private fun bindRestaurant(restaurant: Restaurant) {
        // Picasso loads both images asynchronously. The logo is fitted to its ImageView's size,
        // while the cover image loads at its own size.
        Picasso.with(context)
                .load(restaurant.image)
                .into(requireView().findViewById<ImageView>(ViewIds.ivRestaurantDetail))

        Picasso.with(context)
                .load(restaurant.logo)
                .fit()
                .into(requireView().findViewById<ImageView>(ViewIds.ivRestaurantLogo))

        requireView().findViewById<SPTextView>(ViewIds.tvRestaurantDetailName).text = restaurant.restaurantName

        // At most the first three cuisine names are listed
        if (restaurant.categories != null && restaurant.categories!!.size > 0) {
            // Example: categories A, B, C, D and E give "A, B, C", since joinToString separates
            // items with a comma and a space.
            var cuisineNamesString: String? = if (restaurant.categories!!.size > 3) {
                restaurant.categories!!.subList(0, 3).joinToString { it.name.toString() }
            } else {
                restaurant.categories!!.joinToString { it.name.toString() }
            }

            // Only the exact text "null" is blanked, which a single category with a null name
            // produces through toString(). Lists cut to three keep their joined text.
            if (restaurant.categories!!.size <= 3)
                cuisineNamesString = if (cuisineNamesString == "null") "" else cuisineNamesString

            requireView().findViewById<SPTextView>(ViewIds.tvCuisineName).text = cuisineNamesString
        }

        val region = AppSession.getRegion()

        if (region == null) {
            requireView().findViewById<SPTextView>(ViewIds.tvMinPrice).visibility = View.GONE
            requireView().findViewById<SPTextView>(ViewIds.tvOrderTime).visibility = View.GONE
        } else {
            // With a session region but no delivery regions, both labels keep the text and
            // visibility the layout gave them.
            restaurant.deliveryRegions?.let { deliveryRegions ->
                if (deliveryRegions.size > 0) {
                    // Both labels are filled from the record that RegionFinder matches for the
                    // session region, and both are hidden when it finds none.
                    val currRecord = RegionFinder.findRegion(deliveryRegions, region)
                    val minAmount = currRecord?.minAmount
                    requireView().findViewById<SPTextView>(ViewIds.tvMinPrice).text = "min $minAmount TL"
                    requireView().findViewById<SPTextView>(ViewIds.tvMinPrice).visibility = if (currRecord != null) View.VISIBLE else View.GONE

                    val orderTime = currRecord?.duration
                    requireView().findViewById<SPTextView>(ViewIds.tvOrderTime).text = "$orderTime dk"
                    requireView().findViewById<SPTextView>(ViewIds.tvOrderTime).visibility = if (currRecord != null) View.VISIBLE else View.GONE
                }
            }
        }

        // Only the first delivery day's hours are shown, and nothing is set when there is no
        // delivery day.
        restaurant.daysDelivery?.firstOrNull()?.let { day ->
            requireView().findViewById<SPTextView>(ViewIds.tvRestaurantWorkTime).text = " ${day.startTime} - ${day.endTime}"
        }

        // toInt() truncates the rating. So 4.7 shows "Siparis 4", while 0.4 counts as zero and
        // leaves the label untouched.
        if (restaurant.totalOrderRating == null || restaurant.totalOrderRating?.toInt() != 0) {
            requireView().findViewById<SPTextView>(ViewIds.tvRating).text = "Siparis ${restaurant.totalOrderRating?.toInt()}"
            requireView().findViewById<SPTextView>(ViewIds.tvRating).visibility = View.VISIBLE
        }

        // The venue rating follows the same rule as the order rating above.
        if (restaurant.totalDeliveryRating == null || restaurant.totalDeliveryRating?.toInt() != 0) {
            requireView().findViewById<SPTextView>(ViewIds.tvRestaurantRating).text = "Mekan ${restaurant.totalDeliveryRating?.toInt()}"
            requireView().findViewById<SPTextView>(ViewIds.tvRestaurantRating).visibility = View.VISIBLE
        }
    }

    override fun showRestaurant(restaurant: Restaurant) {
        // Stored before setupPager, which reads restaurant for the order and overview tabs.
        this.restaurant = restaurant

        viewPager = requireView().findViewById<ViewPager>(R.id.viewpagerRestaurantDetail)
        setupPager(viewPager!!)

        tabLayout = requireView().findViewById<TabLayout>(R.id.tabsRestaurantDetail)
        // setupWithViewPager builds the tabs from the pager's adapter, so setupPager must set that
        // adapter first.
        tabLayout!!.setupWithViewPager(viewPager)
    }

    private fun setupPager(pager: ViewPager) {
        // Pages go to the child fragment manager, so they live inside this fragment. The tabs come
        // in the order: order, comments, overview, and all three use restaurantId.
        val adapter = TabPagerAdapter(childFragmentManager)
        adapter.addPage(RestaurantOrderFragment.newInstance(restaurantId!!, restaurant!!), "Sipariş Ver")
        adapter.addPage(CommentsFragment.newInstance(restaurantId!!), "Yorumlar")
        adapter.addPage(RestaurantOverviewFragment.newInstance(restaurantId!!, restaurant!!), "Genel Bakış")

        pager.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun showProgress() {
        // The view may already be gone when the presenter calls in, so view?. guards the lookup
        // before requireView() is used.
        if (view?.findViewById<RelativeLayout>(ViewIds.progress_layout) != null) {
            requireView().findViewById<RelativeLayout>(ViewIds.progress_layout).visibility = View.VISIBLE
            Glide.with(this)
                .asGif()
                .load(R.drawable.ic_progress)
                .into(requireView().findViewById<ImageView>(ViewIds.ivProgressbar))
        }
    }

    override fun hideProgress() {
        // Uses the same guard as showProgress.
        if (view?.findViewById<RelativeLayout>(ViewIds.progress_layout) != null) {
            requireView().findViewById<RelativeLayout>(ViewIds.progress_layout).visibility = View.GONE
        }
    }
}
