/*
 * Hosts the app's main screen: a bottom navigation bar whose tabs are swapped in by TabNavigator,
 * driven by a HomePresenter that calls back into the show* methods. On creation it builds the
 * presenter, sets up the bar, asks for location permission, refreshes the basket badge and reads
 * the last known location. That location is written to SessionStore and passed to the presenter's
 * region search, whose result becomes the session region before the current tab is refreshed.
 * Basket changes reach the badge through the preference listener, which is registered only while
 * the activity is resumed.
 */
package com.brabebex.sodexo.plusapplication.home

import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.brabebex.sodexo.R
import com.brabebex.sodexo.plusapplication.base.BaseActivity
import kotlinx.android.synthetic.main.activity_home.*
import app.location.presenter.LocationRepositoryImpl
import app.main.HomePresenter
import app.main.HomeView
import app.main.MainPresenter
import app.util.SessionStore
import home.presenter.RemoteStatusDataSource
import session.AppSession
import models.MainData
import models.Region2
import navigation.Tab
import navigation.TabListener
import navigation.TabNavigator

class HomeActivity : BaseActivity(), HomeView,
    BottomNavigationView.OnNavigationItemSelectedListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

    private var presenter: HomePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // The presenter must exist before setup(), because the location callback calls
        // presenter?.searchRegion; if it were still null, the search would be silently skipped.
        presenter = MainPresenter(this, RemoteStatusDataSource(), LocationRepositoryImpl())

        setup()
    }

    override fun onDestroy() {
        // Unregistering here as well as in onPause keeps the activity from staying registered with
        // AppSession after it is gone.
        AppSession.unregisterListener(this)
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Only a true result closes the activity; on false it stays open, and super is never
        // called, so the default back handling does not run.
        if (TabNavigator.onBackPressed(supportFragmentManager)) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        AppSession.registerListener(this)
    }

    override fun onPause() {
        super.onPause()
        AppSession.unregisterListener(this)
    }

    override fun onDataLoaded(data: MainData) {}

    override fun onRegionsLoaded(regions: Region2?) {
        val data = regions?.regions
        // Only the first region is used; a null result or an empty list leaves the session region
        // and the tab untouched.
        data?.firstOrNull()?.let {
            AppSession.setRegion(regions?.regions?.get(0))
            TabNavigator.refreshCurrentTab(supportFragmentManager)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val menuItem = item
        presenter?.onNavigationItemSelected(menuItem.itemId)
        // Returning true marks the tapped item as selected in the BottomNavigationView.
        hideLoading()
        return true
    }

    override fun showMobilePayment() {
        TabNavigator.selectTab(supportFragmentManager, Tab.MOBILE_PAYMENT)
    }

    override fun showHome() {
        TabNavigator.selectTab(supportFragmentManager, Tab.HOME)
    }

    override fun showBasket() {
        TabNavigator.selectTab(supportFragmentManager, Tab.BASKET)
    }

    override fun showSearch() {
        TabNavigator.selectTab(supportFragmentManager, Tab.SEARCH)
    }

    override fun showProfile() {
        Tab.selectProfile()
        TabNavigator.selectTab(supportFragmentManager, Tab.PROFILE)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Any other key, or a null key, is ignored, so only edits to the stored basket redraw the
        // badge.
        if ("local_basket" == key) {
            updateBasketBadge()
        }
    }

    /**
     * The permission request is asynchronous, so fetchLastLocation here only succeeds if
     * permission was already granted; otherwise the fetch is retried from
     * onRequestPermissionsResult.
     */
    private fun setup() {
        setupBottomNavigation()
        requestLocationPermission()
        updateBasketBadge()
        fetchLastLocation()
    }

    private fun setupBottomNavigation() {
        val navView = findViewById<BottomNavigationView>(R.id.navigation_layout)
        navView.setOnNavigationItemSelectedListener(this)

        navView.visibility = View.VISIBLE

        // Remove the padding of the large label of every menu item
        val menuView = navView.getChildAt(0) as? ViewGroup ?: return

        // The range 1..childCount with index - 1 visits children 0 to childCount - 1; with no
        // children the range 1..0 is empty and nothing runs, and items without a large label are
        // skipped by the safe call.
        for (index in 1..menuView.childCount) {
            val itemView = menuView.getChildAt(index - 1).findViewById<View>(R.id.largeLabel)
            itemView?.setPadding(0, 0, 0, 0)
        }

        // TabNavigator gets a listener that mirrors its tab changes back onto the bar, then HOME
        // is selected as the starting tab.
        TabNavigator.init(this, TabSelectionListener(navView))

        TabNavigator.selectTab(supportFragmentManager, Tab.HOME)
    }

    fun requestLocationPermission() {
        // When permission is already granted nothing is requested; otherwise the answer arrives in
        // onRequestPermissionsResult under request code 1.
        if (!hasLocationPermission()) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_CODE_ACCESS_FINE_LOCATION
            )
        }
    }

    /**
     * Assigned only inside fetchLastLocation's permission branch, which is also the only place it
     * is read.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    private fun fetchLastLocation() {
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
            // lastLocation can deliver null, for example when no fix is cached, and updateLocation
            // accepts that.
            fusedLocationClient.lastLocation
                .addOnSuccessListener { location: Location? ->
                    updateLocation(this, location)
                }
        }
    }

    private fun updateBasketBadge() {
        var shoppingCartItems: Int? = null
        val amountTextValue = AppSession.getCheckoutCart()?.items
        if (amountTextValue != null && amountTextValue.size > 0) {
            shoppingCartItems = amountTextValue.size
            val amountTextNewValue = shoppingCartItems.toString()
            container_basket_badge.visibility = View.VISIBLE
            tv_basket_badge.text = amountTextNewValue
        } else {
            container_basket_badge.visibility = View.GONE
        }
    }


    fun hasLocationPermission() =
        ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any non-empty result with request code 1 triggers a re-fetch; fetchLastLocation checks
        // the permission again itself, so a denial leads to no lookup.
        if (1 == requestCode &&
            grantResults.isNotEmpty()
        ) {
            fetchLastLocation()
        }
    }

    companion object {
        private const val REQUEST_CODE_ACCESS_FINE_LOCATION = 1

        private fun updateLocation(activity: HomeActivity, location: Location?) {
            // SessionStore keeps the latitude as its token and the longitude as its email; ApiProvider
            // sends the two as the lat and lng headers.
            SessionStore.setToken(location?.latitude.toString())
            // With a null location both calls store the string "null", because toString() on a
            // null receiver returns "null"; the region search below then does not run.
            SessionStore.setEmail(location?.longitude.toString())
            location?.let {
                activity.presenter?.searchRegion(
                    it.latitude,
                    it.longitude
                )
            }
        }
    }

    /**
     * Keeps the bar's highlighted item in step with TabNavigator by matching each Tab's menuId, so
     * a tab opened from code also shows as selected.
     */
    private class TabSelectionListener(
        private val tabNavigationView: BottomNavigationView?
    ) : TabListener {

        override fun onTabSelected(tabInfo: Tab) {
            tabNavigationView?.selectedItemId = tabInfo.menuId
        }
    }
}
