/*
 * Shows restaurants as map markers next to a horizontal card list and keeps the two in step.
 * Loading starts in onMapReady, which centers the camera on a fixed coordinate and requests
 * recommendations. Results go to showRestaurants, which fills the adapter, rebinds the scroll
 * listener and adds a marker tagged with each restaurant's index. Tapping a marker scrolls the
 * cards to that index, and a settled swipe zooms the map to that card. Request code 1001 brings
 * back FilterParams that clear the markers and query again.
 */
package com.brabebex.sodexo.plusapplication.map

import app.adapter.ItemChangeListener
import app.adapter.MapRestaurantAdapter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.brabebex.sodexo.R
import com.brabebex.sodexo.plusapplication.base.BaseActivity
import com.brabebex.sodexo.plusapplication.data.RecommendationRestaurantData
import com.brabebex.sodexo.plusapplication.home.modals.FilterActivity
import com.brabebex.sodexo.plusapplication.model.Region
import com.brabebex.sodexo.plusapplication.screens.restaurantdetail.RestaurantDetailFragment
import app.contracts.RestaurantInteractor
import app.contracts.RestaurantListView
import app.contracts.RestaurantPresenter
import app.findrestaurant.RecommendationInteractorImpl
import app.findrestaurant.RecommendationPresenter
import app.findrestaurant.RecommendationDataView
import kotlinx.android.synthetic.main.activity_map_detail.*
import app.model.Category2
import app.model.FilterParams
import app.model.ItemModel
import session.AppSession

class MapDetailActivity : BaseActivity(),
        RestaurantListView, OnMapReadyCallback,
        View.OnClickListener, GoogleMap.OnMarkerClickListener, RecommendationDataView, ItemChangeListener {


    /**
     * Holds the latest focused coordinate: the last restaurant given a marker, or the card settled
     * after a swipe.
     */
    private var selectedLocation: LatLng? = null
    private var recyclerView: RecyclerView? = null
    private var snapHelper: SnapHelper? = null
    private var googleMap: GoogleMap? = null
    /**
     * Replaced by zoomToMarkerClose and focusOnMarker before each use; addMarker adds to whichever
     * builder is current.
     */
    private var boundsBuilder: LatLngBounds.Builder? = null
    private var mapPresenter: RecommendationPresenter? = null
    private var filterParams: FilterParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_detail)
        initViews()
        setupRecyclerView()
    }

    /**
     * Requests categories and recommended restaurants. When the session region has an id, that id
     * is passed with a true final flag; otherwise null and false are passed.
     */
    private fun loadRestaurants() {
        val restaurantPresenter = RestaurantPresenter(this, RestaurantInteractor())
        val region: Region? = AppSession.region
        restaurantPresenter.getCategories()
        if (region?.regionId != null) {
            restaurantPresenter.loadRecommendedRestaurants(region.regionId, 10, 0, true, true)
        } else {
            restaurantPresenter.loadRecommendedRestaurants(null, 10, 0, true, false)
        }
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.recycler_restaurant)
        val mapFragment: SupportMapFragment? = supportFragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
        button_close.setOnClickListener(this)
        button_filter.setOnClickListener(this)
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // PagerSnapHelper settles the list on one card per swipe, so the scroll listener can treat
        // the last visible position as the chosen card.
        snapHelper = PagerSnapHelper()
        (snapHelper as PagerSnapHelper).attachToRecyclerView(recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = layoutManager
    }

    /**
     * The map and the marker listener are stored before loadRestaurants, because addMarker goes
     * through googleMap and adds nothing while it is null.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        val location = LatLng(41.093160, 29.094992)
        selectedLocation = location

        val cameraUpdate = CameraUpdateFactory.newLatLng(location)
        googleMap.moveCamera(cameraUpdate)
        googleMap.animateCamera(cameraUpdate)
        this.googleMap = googleMap
        this.googleMap?.setOnMarkerClickListener(this)

        loadRestaurants()
    }

    /**
     * A bounds built from a single point has that point as its center, so this zooms in to level
     * 19 on the location itself.
     */
    private fun zoomToMarkerClose(location: LatLng) {
        boundsBuilder = LatLngBounds.Builder()
        boundsBuilder!!.include(location)
        val bounds = boundsBuilder!!.build()
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.center, 19.0f))
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.button_close -> finish()
            R.id.button_filter -> startActivityForResult(Intent(this, FilterActivity::class.java), 1001)
        }
    }

    private fun addMarker(location: LatLng, pos: Int) {
        val marker = googleMap?.addMarker(MarkerOptions().position(location))
        // The tag holds the list index, so onMarkerClick can scroll the cards to the matching
        // restaurant.
        marker?.tag = pos
        marker?.position?.let { boundsBuilder?.include(it) }
    }

    // Moves the map to the restaurant card that settles in view after a swipe
    private fun attachScrollListener(data: RecommendationRestaurantData?) {
        // Clearing first leaves exactly one listener, bound to the current data, when results load
        // again.
        recyclerView?.clearOnScrollListeners()
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The swipe has settled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val position = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // The position indexes the same searchDetail list the adapter shows, and the
                    // coordinates with both of their values must be non-null.
                    val coordinates = data?.searchResult!!.searchDetail!![position].coordinates
                    selectedLocation = LatLng(coordinates!!.latitude!!, coordinates.longitude!!)

                    zoomToMarkerClose(selectedLocation!!)
                }
            }
        })
    }

    /**
     * Returning false keeps the map's default marker handling, which moves the camera to the
     * marker and opens its info window, in addition to the list scroll.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        if (marker.tag != null) {
            recyclerView?.smoothScrollToPosition(marker.tag as Int)
            return false
        }
        return false
    }

    override fun showRecommendations(recommendationRestaurantData: RecommendationRestaurantData) {
        showRestaurants(recommendationRestaurantData)
    }

    override fun showFilters(categoriesList: ArrayList<Category2>) {
    }

    override fun showRestaurant(recommendationRestaurantData: RecommendationRestaurantData) {
    }

    /**
     * searchResult.searchDetail must be non-null. Each call replaces the scroll listener.
     */
    private fun showRestaurants(data: RecommendationRestaurantData?) {

        val adapter = MapRestaurantAdapter(data?.searchResult?.searchDetail!!, this, this)
        recyclerView?.adapter = adapter


        attachScrollListener(data)

        // Each pass builds a fresh bounds and animates to that marker at zoom 11. With three
        // results the camera ends on the item at index 2, and selectedLocation holds that item's
        // coordinate.
        for (i in 0 until data.searchResult!!.searchDetail!!.size) {
            val item = data.searchResult!!.searchDetail!![i]
            val location = LatLng(item.coordinates!!.latitude!!, item.coordinates!!.longitude!!)
            selectedLocation = location
            focusOnMarker(location, i)
        }
    }

    override fun showRecommendations2(data: RecommendationRestaurantData?) {
        showRestaurants(data)
    }

    private fun focusOnMarker(location: LatLng, index: Int) {
        boundsBuilder = LatLngBounds.Builder()
        addMarker(location, index)
        val bounds = boundsBuilder!!.build()
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.center, 11.0f))

    }

    override fun onItemAdded(item: ItemModel?) {
        fragment_container2.visibility = View.VISIBLE
        // Opens the detail screen over the map for the item's position, which must be non-null.
        replaceFragment(R.id.fragment_container2, RestaurantDetailFragment.newInstance(item?.position!!))

    }


    override fun onItemRemoved(item: ItemModel?) {
        // Passes latitude and longitude joined by a comma as the map query, for example
        // "41.1,29.0".
        openInGoogleMaps("${item?.coordinates?.latitude},${item?.coordinates?.longitude}")
    }

    private fun openInGoogleMaps(latitude: String) {
        val mapsURL = "http://maps.google.com/maps?q=$latitude"
        // ACTION_VIEW lets the system choose an app that can open the maps URL.
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(mapsURL))
        startActivity(i)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // 1001 matches the request code used in onClick. A cancelled filter screen or missing data
        // leaves the map unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            filterParams = data.extras!!.getSerializable("FILTER_PARAMS") as FilterParams
            showMarkersFor(filterParams!!)

        }


    }

    private fun showMarkersFor(filterParams: FilterParams) {
        // Removes every marker before the filtered query runs. The new presenter receives this
        // activity as its view and is kept in mapPresenter.
        googleMap?.clear()
        val presenter = RecommendationPresenter(this, RecommendationInteractorImpl())
        mapPresenter = presenter
        presenter.showRestaurant("", filterParams)

    }

    override fun onBackPressed() {
        val fragment = this.supportFragmentManager.findFragmentById(R.id.fragment_container2)

        // When a detail fragment is shown, back closes it and refreshes the cards instead of
        // leaving the activity.
        if (fragment is RestaurantDetailFragment) {
            fragment_container2.visibility = View.GONE
            recyclerView?.adapter?.notifyDataSetChanged()
            removeFragment(fragment)
        } else {
            super.onBackPressed()
        }
    }
}
