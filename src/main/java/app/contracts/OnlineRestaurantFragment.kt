/*
 * Shows the online restaurant home screen: a horizontal cuisine list, a vertical list of
 * recommended restaurants and a map, fed through a RestaurantPresenter created in onViewCreated
 * and released in onDestroyView. setupViews asks the presenter for categories and recommendations,
 * and the presenter answers through the RestaurantListView methods here. Tapping a cuisine or the
 * show-all button loads a filtered result that ends in showRestaurant navigating to
 * FindRestaurantFragment, while tapping a restaurant opens its detail screen. The map arrives
 * asynchronously, so its click listener is attached by whichever of onMapReady and
 * showRecommendations2 runs second.
 */
package app.contracts

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CategoryAdapter
import app.adapter.RestaurantAdapter2
import app.adapter.RestaurantAdapter3
import base.BaseFragment
import session.AppSession
import app.findrestaurant.FindRestaurantFragment
import app.model.Category2
import app.model.ItemModel
import app.model.RecommendationFilter
import com.bumptech.glide.Glide
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPSearchView
import com.brabebex.sodexo.plusapplication.data.RecommendationRestaurantData
import com.brabebex.sodexo.plusapplication.home.HomeActivity
import com.brabebex.sodexo.plusapplication.map.MapDetailActivity
import com.brabebex.sodexo.plusapplication.model.Region
import com.brabebex.sodexo.plusapplication.screens.restaurantdetail.RestaurantDetailFragment
import restaurants.RestaurantSuggestionFragment

class OnlineRestaurantFragment: BaseFragment(),
    RestaurantListView,
    RestaurantAdapter2.RestaurantListener,
    RestaurantAdapter3.OnRestaurantClickListener,
        CategoryAdapter.CategoryClickListener,
        OnMapReadyCallback {

    /**
     * Nullable so it can be absent before onViewCreated; setupViews relies on it being assigned
     * just before it runs.
     */
    private var presenter: RestaurantListPresenter? = null
    /**
     * Read from the arguments built by newInstance; stays null when no region was passed or
     * reading it fails.
     */
    private var region: Region? = null
    private var recommendationData: RecommendationRestaurantData? = null
    /**
     * Assigned only in onMapReady; every path that uses it either runs from there or checks
     * isInitialized first.
     */
    private lateinit var map: GoogleMap
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private var lastLocation: Location? = null
    private var mapFragment: SupportMapFragment? = null

    companion object {
        /**
         * Stores the region, possibly null, under the "region" key that onCreate reads back.
         */
        fun newInstance(region: Region?): OnlineRestaurantFragment {
            val fragment = OnlineRestaurantFragment()
            val args = Bundle()
            args.putParcelable("region", region)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any exception thrown while reading the parcelable is swallowed, leaving region null.
        arguments?.let { bundle ->
            try {
                region = bundle.getParcelable("region")
            } catch(exception: Exception) {

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_online_restaurant, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter must exist before setupViews, which dereferences it with !!.
        this.presenter = RestaurantPresenter(this, RestaurantInteractor())
        setupViews()
    }

    override fun onDestroyView() {
        this.presenter?.onDestroy()
        super.onDestroyView()
    }

    private fun setupViews() {
        presenter!!.getCategories()

        // Requests the first page of ten available recommendations for the region's id, or with a
        // null region id when there is no region or it has no id; the answer reaches
        // showRecommendations2.
        region?.regionId?.let { presenter!!.loadRecommendedRestaurants(it, 10, 0, true, true) } ?:
            presenter!!.loadRecommendedRestaurants(null,10, 0, true, true)

        requireView().findViewById<SPSearchView>(ViewIds.searchView).setOnClickListener(this::onSearchClicked)
        requireView().findViewById<RelativeLayout>(ViewIds.btnShowAllRec).setOnClickListener(this::onShowAllClicked)

        // If the layout holds no SupportMapFragment under map_fragment, the cast yields null, no
        // map callback arrives and the map click listener is never set.
        mapFragment = childFragmentManager.findFragmentById(R.id.map_fragment) as? SupportMapFragment
        mapFragment?.getMapAsync(this)
        // Needs the fragment attached to an activity; the client is used only after the map is
        // ready and location permission is granted.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)

    }

    private fun onSearchClicked(view: View) {
        navigateTo(RestaurantSuggestionFragment.newInstance())
    }

    private fun onShowAllClicked(view: View) {
        // Uses the region held in AppSession rather than this fragment's argument, with no
        // category; the answer reaches showRestaurant.
        presenter?.loadRestaurants(AppSession.region?.regionId, 10, 0, true, null,true)

    }

    private fun setupCuisineList(recyclerView: RecyclerView?, list: ArrayList<Category2>) {
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }

        recyclerView?.let {
            // Each call builds a new adapter, so a later category response replaces the whole
            // list.
            it.adapter = CategoryAdapter(list, context!!, this)
        }
    }

    override fun onCategorySelected(category: Category2) {
        // Loads the first ten available restaurants in the argument region filtered to this
        // category; the presenter hands the result to showRestaurant, which navigates away rather
        // than updating this screen.
        presenter?.loadRestaurants(region?.regionId, 10, 0, true, category, true)
    }

    private fun setupRestaurantList(recyclerView: RecyclerView?, list: ArrayList<ItemModel>) {
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            it.adapter = RestaurantAdapter3(list, context!!, this)
        }
    }

    override fun onRestaurantSelected(restaurantId: Int) {
        navigateTo(RestaurantDetailFragment.newInstance(restaurantId))
    }

    override fun showRestaurant(recommendationRestaurantData: RecommendationRestaurantData) {
        // Builds a fresh RecommendationRestaurantData carrying only the searchResult of the
        // response, keeps it in recommendationData and passes it to FindRestaurantFragment.
        val recommendationData = RecommendationRestaurantData()
        recommendationData.searchResult = RecommendationFilter()
        recommendationData.searchResult = recommendationRestaurantData.searchResult
        this.recommendationData = recommendationData
        navigateTo(FindRestaurantFragment.create(true, recommendationData))
    }

    override fun showRecommendations2(data: RecommendationRestaurantData) {
        val recyclerView = view?.findViewById<RecyclerView>(ViewIds.rvRecommendation)
        // Both searchResult and its items must be non-null here, or this throws; setting the
        // adapter is also what onMapReady checks to know recommendations have arrived.
        setupRestaurantList(recyclerView, data.searchResult!!.items!!)

        // If onMapReady has not run yet, it sets the click listener once the map arrives. Each
        // result replaces the previous click listener.
        if (::map.isInitialized) {
            map.setOnMapClickListener { latLng ->
                openMapDetail(latLng)
            }
        }
    }

    override fun showLoading() {
        val progressView = view?.findViewById<RelativeLayout>(ViewIds.progress_layout)
        progressView?.let {
            it.visibility = View.VISIBLE
            // Only looked up when the progress layout exists; the GIF is loaded into it again on
            // every call.
            val imageView = requireView().findViewById<ImageView>(ViewIds.progressbar)
            Glide.with(this).asGif().load(R.drawable.ic_progress).into(imageView)
        }

    }

    override fun hideLoading() {
        val progressView = view?.findViewById<RelativeLayout>(ViewIds.progress_layout)
        progressView?.let {
            it.visibility = View.GONE
        }
    }

    override fun showFilters(categories: ArrayList<Category2>) {
        setupCuisineList(view?.findViewById(ViewIds.rvCuisine), categories)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // A non-null adapter means showRecommendations2 already ran before the map was ready, so
        // the listener is attached here instead.
        if (view?.findViewById<RecyclerView>(ViewIds.rvRecommendation)?.adapter != null) {
            map.setOnMapClickListener { latLng ->
                openMapDetail(latLng)
            }
        }

        // Default camera position until the device location is known
        val latLng = LatLng(41.093160,29.094992)
        moveCamera(latLng)

        enableMyLocation()
    }

    /**
     * Jumps to the position with moveCamera and then issues animateCamera with the same update.
     */
    private fun moveCamera(latLng: LatLng) {
        val cameraUpdateFactory = CameraUpdateFactory.newLatLng(latLng)
        map.moveCamera(cameraUpdateFactory)
        map.animateCamera(cameraUpdateFactory)
    }

    /**
     * Without fine location permission neither the my-location layer nor the camera follow-up
     * happens, and the map stays at the default position.
     */
    private fun enableMyLocation() {
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {

            map.isMyLocationEnabled = true
            // lastLocation can succeed with null when the device has no cached fix;
            // onLocationReceived ignores that case.
            fusedLocationClient.lastLocation
                .addOnSuccessListener { location ->
                    onLocationReceived(location)
                }

        }
    }

    private fun onLocationReceived(location: Location?) {
        location?.let {
            lastLocation = it
            moveCamera(LatLng(lastLocation!!.latitude, lastLocation!!.longitude))
        }
    }

    private fun openMapDetail(latLng: LatLng) {
        // Only a HomeActivity host reacts: with permission it opens MapDetailActivity, otherwise
        // it asks HomeActivity to request permission; any other host ignores the tap.
        if(activity is HomeActivity) {
            if ((activity as HomeActivity).hasLocationPermission()) {
                startActivity(Intent(context, MapDetailActivity::class.java))
            } else {
                (activity as HomeActivity).requestLocationPermission()
            }
        }
    }
}
