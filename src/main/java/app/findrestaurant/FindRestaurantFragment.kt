/*
 * Shows restaurant results under a location button: an online list for the session's selected
 * region or, once a filter or category result arrives, a recommendation list in the child
 * container. onCreate restores searchData, filtered and suggestion from the arguments, and
 * onViewCreated builds the presenter and then wires the views. Location picks (request 1000) and
 * filter or category picks (request 1001) return through onActivityResult. Filter results reach
 * showRecommendations through the presenter, and category searches go through categoryPresenter.
 * Both showRecommendations and onSuggestionReceived set filtered and rebuild the child list.
 */
package app.findrestaurant

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import base.BaseFragment
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.data.RecommendationRestaurantData
import com.brabebex.sodexo.plusapplication.home.HomeActivity
import com.brabebex.sodexo.plusapplication.home.modals.FilterActivity
import com.brabebex.sodexo.plusapplication.home.modals.LocationSelectionActivity
import com.brabebex.sodexo.plusapplication.model.Region
import app.model.FilterParams
import app.contracts.OnlineRestaurantFragment
import recommendationlist.RecommendationListFragment
import restaurants.CategoryPresenter
import restaurants.FilterNavigator
import restaurants.SuggestionInteractorImpl
import restaurants.SuggestionPresenterImpl
import session.AppSession

class FindRestaurantFragment : BaseFragment(false), RefreshListener, RecommendationDataView, FilterNavigator {

    companion object Factory {
        /**
         * Writes every value into the arguments Bundle that onCreate reads back, so a fragment the
         * system recreates starts the same way; suggestion may be null.
         */
        fun create(filtered: Boolean, suggestion: RecommendationRestaurantData?, isMainFragment: Boolean = false, searchData: String = ""): FindRestaurantFragment {
            val fragment = FindRestaurantFragment()
            val args = Bundle()
            args.putString("searchData", searchData)
            args.putBoolean("filtered", filtered)
            args.putParcelable("suggestion", suggestion)
            args.putBoolean("isMainFragment",isMainFragment)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in onViewCreated; onDestroyView uses it, so it must be set before the view is torn
     * down.
     */
    private lateinit var presenter: RestaurantView
    private var categoryPresenter: CategoryPresenter? = null
    private var region: Region? = null
    private var filtered = false
    /**
     * Last parameters returned by FilterActivity, sent back to it by onRefresh so the filter
     * screen reopens with them; null until the first filter result.
     */
    private var filterParams: FilterParams? = null
    private var suggestion: RecommendationRestaurantData? = null
    private var searchData: String? = ""

    /**
     * Expects the result to carry a CATEGORIES_PARAMS id list; the cast is to a non-null type.
     */
    private fun handleCategoriesResult(data: Intent?) {
        val extras = data?.extras
        val list = extras?.getSerializable("CATEGORIES_PARAMS") as ArrayList<Int>
        // Searches with an empty query and the chosen category ids; does nothing while
        // categoryPresenter is still null.
        categoryPresenter?.search("", list)
    }

    /**
     * Expects FILTER_PARAMS in the result; the cast is to a non-null type.
     */
    private fun handleFilterResult(data: Intent?) {
        val filterParams = data?.extras?.getSerializable("FILTER_PARAMS") as FilterParams
        this.filterParams = filterParams
        // A null searchData is sent as an empty query.
        presenter.showRestaurant(searchData ?: "", filterParams)
    }

    private fun updateLocationButton() {
        region = AppSession.getSelectedRegion()
        // A region whose id is null counts as no location, so the button shows the enter_location
        // prompt.
        if (region?.regionId != null) {
            requireView().findViewById<SPButton>(ViewIds.btnFindRestaurantSearch).text = region?.regionName
        } else {
            requireView().findViewById<SPButton>(ViewIds.btnFindRestaurantSearch).text = getString(R.string.enter_location)
        }
        // The child list is rebuilt each time a location is applied, so the online list gets the
        // new region.
        showResultsFragment()
    }

    private fun initViews() {
        // Permission is asked only when the host is HomeActivity; otherwise the screen carries on
        // without it.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (activity is HomeActivity) {
                (activity as HomeActivity).requestLocationPermission()
            }
        }
        // Also installs the first child list, through showResultsFragment.
        updateLocationButton()
        requireView().findViewById<SPButton>(ViewIds.btnFindRestaurantSearch).setOnClickListener { openLocationSelection(it) }
        requireView().findViewById<LinearLayout>(ViewIds.findRestaurantGoToSodexo).setOnClickListener { closeParentActivity(it) }
        categoryPresenter = SuggestionPresenterImpl(this, SuggestionInteractorImpl())
    }

    private fun openLocationSelection(view: View?) {
        startActivityForResult(Intent(activity, LocationSelectionActivity::class.java), 1000)
    }

    private fun closeParentActivity(view: View?) {
        requireActivity().finish()
    }

    /**
     * A cleared session region leaves the screen as it is; only a different id rebuilds it.
     * Example: region 5 shown and session region 7 gives an update, while session region 5 gives
     * none.
     */
    private fun refreshLocationIfChanged() {
        val selectedLocation = AppSession.getSelectedRegion()
        if (selectedLocation == null) return
        if (region == null || region?.regionId != selectedLocation.regionId) {
            updateLocationButton()
        }
    }

    private fun showResultsFragment() {
        // Once showRecommendations or onSuggestionReceived sets `filtered`, nothing here sets it
        // back, so later rebuilds keep the recommendation list. The arguments keep it too, so a
        // screen the system recreates shows the same list.
        arguments?.apply { putBoolean("filtered", filtered); putParcelable("suggestion", suggestion) }
        val fragment = if (filtered) RecommendationListFragment.create(suggestion, this, searchData) else OnlineRestaurantFragment.newInstance(region)
        // replace keeps a single child in the container; commit runs the swap asynchronously.
        childFragmentManager.beginTransaction().replace(R.id.findRestaurantFragmentContainer, fragment).commit()
    }

    override fun showRecommendations(recommendation: RecommendationRestaurantData?) {
        filtered = true
        suggestion = recommendation
        showResultsFragment()
    }

    /**
     * Resume and start both check, so a region picked on another screen shows up on return.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        refreshLocationIfChanged()
    }

    override fun onFragmentStart() {
        super.onFragmentStart()
        refreshLocationIfChanged()
    }

    override fun hideProgress() {
        // Does nothing when the view is gone.
        view?.findViewById<RelativeLayout>(ViewIds.find_progress_layout)?.visibility = View.GONE
    }

    override fun onSuggestionReceived(suggestion: RecommendationRestaurantData?) {
        filtered = true
        this.suggestion = suggestion
        showResultsFragment()
    }

    override fun onRefresh() {
        val intent = Intent(activity, FilterActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("FILTER_PARAMS", filterParams)
        intent.putExtras(bundle)
        // Request 1001 comes back to onActivityResult, which splits filter results from category
        // results.
        startActivityForResult(intent, 1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, leaving location and list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                updateLocationButton()
            } else if (requestCode == 1001 && data != null) {
                // Only an explicit true is treated as a filter result; a missing flag or missing
                // extras take the category path.
                if (data.extras?.getBoolean("is_filter_action") == true) {
                    handleFilterResult(data)
                } else {
                    handleCategoriesResult(data)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the defaults stay: filtered false and searchData an empty string.
        arguments?.let {
            searchData = it.getString("searchData")
            filtered = it.getBoolean("filtered")
            suggestion = it.getParcelable("suggestion")
            setMainFragment(it.getBoolean("isMainFragment"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_find_restaurant, container, false)
    }

    override fun onDestroyView() {
        // Detaches the presenter first, so responses arriving later no longer reach this fragment.
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is made for each view, since onDestroyView detached the previous one.
        presenter = RecommendationPresenter(this, RecommendationInteractorImpl())
        initViews()
    }
}
