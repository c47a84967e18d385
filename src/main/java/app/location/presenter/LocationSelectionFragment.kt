/*
 * Lets the user pick a region and closes its activity once one is chosen. When the view is
 * created, it builds a presenter over LocationRepositoryImpl and starts several loads: the city
 * list, main data, saved addresses for a logged-in user, and, with coarse-location permission,
 * lookups from the device's last known location. Results arrive through the overridden view
 * callbacks, which bind them to RecyclerViews. Typing in the search field starts region searches
 * whose results take the place of the closed-address list. Choosing a region stores it in
 * AppSession and finishes the host with RESULT_OK.
 */
package app.location.presenter

import app.adapter.AddressAdapter
import app.adapter.RegionAdapter
import app.adapter.RegionAdapter3
import app.adapter.RegionListAdapter
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.bumptech.glide.Glide
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.brabebex.sodexo.R
import com.brabebex.sodexo.plusapplication.home.modals.LocationSelectionActivity
import com.brabebex.sodexo.plusapplication.model.Addresses
import com.brabebex.sodexo.plusapplication.model.Region
import session.AppSession
import models.CityListData
import models.MainData
import models.MyAddressesData
import models.Region2
import kotlinx.android.synthetic.main.fragment_search_restaurant.*
import app.model.Province

class LocationSelectionFragment : BaseFragment(), LocationSelectionView, LocationSelectionListener {
    companion object {
        fun newInstance(fromHome: Boolean): LocationSelectionFragment {
            val fragment = LocationSelectionFragment()
            val args = Bundle()
            args.putBoolean("fromHome", fromHome)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created in onViewCreated; the ?. calls do nothing while it is still null.
     */
    private var presenter: LocationSelectionPresenter? = null
    private val regions = ArrayList<Region>()
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private var fromHome: Boolean? = null

    private fun setupViews() {
        presenter?.getCityList()
        presenter?.loadMainData()
        // Saved addresses are requested only when the session has a user.
        if (AppSession.user != null) presenter?.loadMyAddresses()
        ivClose.setOnClickListener { view: View -> onCloseClick(view) }

        // The last location is requested only when the permission is granted
        if (ContextCompat.checkSelfPermission(
            context!!,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED) {
            // lastLocation can deliver null when no fix is cached; that null is passed on, so
            // onLocationReceived forwards null coordinates.
            fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
                onLocationReceived(
                    location
                )
            }
        }

        btnUseMyLocation.setOnClickListener { view: View -> onUseMyLocationClick(view) }

        searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count is the number of characters inserted by this single edit, not the field's
                // length. Typing one letter gives 1, so this branch runs only when three or more
                // characters arrive at once, such as in a paste. It hides the saved-address and
                // city lists with their titles before searching.
                if (count > 2) {
                    rvSavedAddresses.visibility = View.GONE
                    rvCityList.visibility = View.GONE
                    tvTitleSavedAddress.visibility = View.GONE
                    tvTitleAllCity.visibility = View.GONE

                    presenter!!.searchRegion(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Clearing the field brings back the closed-addresses list. Any other text runs a
                // search on every change and shows the search container in its place.
                if (s == null || s.length == 0) {
                    txtClosedAddressesHeader.visibility = View.VISIBLE
                    rvClosedAddresses.visibility = View.VISIBLE
                } else {
                    presenter!!.searchRegion(s.toString())
                    txtClosedAddressesHeader.visibility = View.GONE
                    rvClosedAddresses.visibility = View.GONE
                    regionSearchContainer.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun onCloseClick(view: View) {
        activity?.finish()
    }

    private fun onLocationReceived(location: Location?) {
        // Two lookups from the same fix: a nearby search by coordinates, and a region match that
        // also receives the region currently stored in the session.
        presenter?.searchNearby(location?.latitude, location?.longitude)
        presenter?.searchRegionByLocation(
            AppSession.getRegion(),
            location?.latitude,
            location?.longitude
        )
    }

    private fun onUseMyLocationClick(view: View) {
        val permission = ContextCompat.checkSelfPermission(
            context!!,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Without the coarse-location grant the button does nothing; no permission request is made
        // here.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return
        }
        fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
            onMyLocationFetched(
                location
            )
        }
    }

    /**
     * Unlike onLocationReceived, this runs only the nearby search, not the region lookup.
     */
    private fun onMyLocationFetched(location: Location?) {
        presenter?.searchNearby(location?.latitude, location?.longitude)
    }

    private fun showSavedAddresses(addresses: ArrayList<Addresses>?) {
        // The layout manager is set even when the list is null, which leaves the RecyclerView with
        // no adapter.
        rvSavedAddresses?.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        if (addresses != null) {
            rvSavedAddresses?.adapter = RegionAdapter(
                addresses,
                this,
                context!!
            )
        }
    }

    private fun showCityList(list: ArrayList<Province>?) {
        rvCityList?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        if (list != null) {
            rvCityList?.adapter = AddressAdapter(list, this, context!!)
        }
    }

    private fun showRegions(container: RecyclerView?, regions: ArrayList<Region>) {
        container?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        container?.adapter = RegionAdapter3(
            regions,
            this,
            context!!
        )
    }

    override fun showClosedAddresses(regions: MainData?) {
        rvClosedAddresses?.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvClosedAddresses?.adapter = RegionListAdapter(regions?.closedAddresses, this, context)
    }

    override fun showProgress() {
        // The synthetic view reference is null once the view hierarchy is gone, so this check lets
        // a late call return without touching views.
        if (progress_layout != null) {
            progress_layout.visibility = View.VISIBLE
            Glide.with(this).asGif()
                .load(R.drawable.ic_progress)
                .into(progressbar)
        }
    }


    /**
     * Stores the choice in AppSession, reports RESULT_OK with no data intent and closes the host.
     * The cast throws ClassCastException if the host activity is not a LocationSelectionActivity.
     */
    override fun onRegionSelected(region: Region?) {
        AppSession.setRegion(region)
        (activity as LocationSelectionActivity).setResult(Activity.RESULT_OK, null)
        activity!!.finish()
    }

    override fun hideProgress() {
        if (progress_layout != null) {
            progress_layout.visibility = View.GONE
        }
    }

    override fun onRegionsLoaded(regions: Region2) {
        // The backing list is cleared and refilled so the adapter built in showRegions holds only
        // this result. regions!! throws if the response has no list.
        this.regions.clear()
        val list = regions.regions!!
        for (region in list) {
            this.regions.add(region)
        }
        showRegions(regionSearchContainer, this.regions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so the lateinit client exists by the time setupViews reads
        // it.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)
        arguments?.let { fromHome = it.getBoolean("fromHome") }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_restaurant, container, false)
    }

    override fun onDestroyView() {
        // Called before super so the presenter is told of the teardown while the views still
        // exist.
        presenter?.onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter and repository are built each time the view is created; setupViews then
        // starts all the initial loads.
        presenter = LocationPresenter(this, LocationRepositoryImpl())
        setupViews()
    }

    override fun onSavedAddressesLoaded(addresses: MyAddressesData?) {
        showSavedAddresses(addresses?.addresses)
    }

    override fun onCityListLoaded(cityListData: CityListData?) {
        showCityList(cityListData?.provinces)
    }

    override fun onDetach() {

        super.onDetach()
    }
}
