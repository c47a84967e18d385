/*
 * Lets the user type a food or place, pick categories and a region, and search for restaurants.
 * Views are wired in setupViews, which runs again after a region is chosen and from the tab
 * callbacks to refresh the region label. A search goes through SuggestionPresenterImpl, which
 * calls back hideProgress and showRecommendations. showRecommendations then opens
 * FindRestaurantFragment with the results and the typed text. The category and region pickers are
 * separate activities, told apart by request codes 1002 and 1000 in onActivityResult.
 */
package restaurants

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.findrestaurant.FindRestaurantFragment
import app.model.RecommendationFilter
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.custom.SPEditText
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.data.RecommendationRestaurantData
import com.brabebex.sodexo.plusapplication.home.modals.CategoriesFilterActivity
import com.brabebex.sodexo.plusapplication.home.modals.LocationSelectionActivity
import base.BaseFragment
import session.AppSession

class RestaurantSuggestionFragment : BaseFragment(), FilterNavigator {

    private var presenter: CategoryPresenter? = null
    /**
     * Rebuilt on each response and passed on to the results screen.
     */
    private var recommendationData : RecommendationRestaurantData? = null
    private var shouldRefresh = true

    companion object {
        fun newInstance(): RestaurantSuggestionFragment {
            val fragment = RestaurantSuggestionFragment().apply {
                arguments = Bundle()
            }
            return fragment
        }
    }

    /**
     * Ids returned by the category picker; while it is empty, searches carry no category filter.
     */
    private var selectedCategories = ArrayList<Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_restaurant_suggestion, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        presenter = SuggestionPresenterImpl(this, SuggestionInteractorImpl())
    }

    private fun setupViews() {
        // The label keeps its layout text unless the session region has a non-empty name.
        if (AppSession.region?.regionName != null && AppSession.region?.regionName != "") {
            requireView().findViewById<TextView>(ViewIds.btnLocation).text = AppSession.region?.regionName
        }

        requireView().findViewById<ImageView>(ViewIds.ivClose).setOnClickListener { handleCloseClick(it) }
        requireView().findViewById<LinearLayout>(ViewIds.locationContainer).setOnClickListener { handleLocationClick(it) }
        requireView().findViewById<SPButton>(ViewIds.btnLocation).setOnClickListener { handleLocationButtonClick(it) }

        requireView().findViewById<SPEditText>(ViewIds.etFoodPlace).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text hides the categories row and shows the all-around label; any text
                // shows the row and the available-restaurants label.
                requireView().findViewById<SPTextView>(ViewIds.availablePlaceTextView).text = if (s.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(ViewIds.categoriesContainer).visibility = View.GONE
                    getString(R.string.all_restaurant_around)
                } else {
                    requireView().findViewById<LinearLayout>(ViewIds.categoriesContainer).visibility = View.VISIBLE
                    getString(R.string.available_restaurant)
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }

        })

        requireView().findViewById<RelativeLayout>(ViewIds.availablePlaceContainer).setOnClickListener { handleAvailablePlaceClick(it) }
        requireView().findViewById<RelativeLayout>(ViewIds.selectCategoriesContainer).setOnClickListener { handleCategoriesClick(it) }

        requireView().findViewById<SPEditText>(ViewIds.etFoodPlace).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            handleEditorAction(v, actionId, event)
        })
    }

    private fun handleCloseClick(view: View) {
        // Sets shouldRefresh before handing the close over to the activity's back handling.
        shouldRefresh = false
        activity?.onBackPressed()
    }

    private fun handleLocationClick(view: View?) {
        openLocationSelection()
    }

    private fun handleLocationButtonClick(view: View) {
        openLocationSelection()
    }

    private fun handleAvailablePlaceClick(view: View) {
        // Searches with the current text and the selected categories; results come back through
        // showRecommendations.
        presenter?.search(requireView().findViewById<SPEditText>(ViewIds.etFoodPlace).text.toString(), selectedCategories)
    }

    private fun handleCategoriesClick(view: View) {
        val intent = Intent(activity, CategoriesFilterActivity::class.java)
        // 1002 is the code onActivityResult checks to read the chosen categories.
        startActivityForResult(intent, 1002)
    }

    private fun handleEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        presenter?.search(requireView().findViewById<SPEditText>(ViewIds.etFoodPlace).text.toString(), selectedCategories)
        // Returning false leaves the action unconsumed, so the editor's own handling still runs
        // after the search starts.
        return false
    }

    private fun openLocationSelection() {
        val intent = Intent(activity, LocationSelectionActivity::class.java)
        // 1000 makes onActivityResult rebuild the views once a location is picked.
        startActivityForResult(intent, 1000)
    }

    override fun hideProgress() {
        // Skipped when the view is gone, since a response may arrive late.
        if(view?.findViewById<RelativeLayout>(ViewIds.progress_layout)!=null)
         requireView().findViewById<RelativeLayout>(ViewIds.progress_layout).visibility = View.GONE
    }

    override fun showRecommendations(data: RecommendationRestaurantData?) {
        // A response can arrive after the view is gone; nothing is opened then.
        val root = view ?: return
        // A new holder each time; its searchResult ends up as the response's, or null when data is
        // null.
        this@RestaurantSuggestionFragment.recommendationData = RecommendationRestaurantData()
        recommendationData!!.searchResult = RecommendationFilter()
        recommendationData?.searchResult = data?.searchResult
        shouldRefresh = true
        openFragment(FindRestaurantFragment.create(true,recommendationData,false,root.findViewById<SPEditText>(ViewIds.etFoodPlace).text.toString()))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                // Re-runs setupViews so the region label reads AppSession.region again.
                setupViews()
            }
            if (requestCode == 1002) {
                // The picker's list replaces the previous selection; the field then takes focus
                // and the keyboard is forced open so typing can continue.
                selectedCategories = intent?.extras?.getSerializable("CATEGORIES_PARAMS") as ArrayList<Int>

                requireView().findViewById<SPEditText>(ViewIds.etFoodPlace).requestFocus()
                val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
            }
        }
    }

    /**
     * TabNavigator calls this when the tab is selected or refreshed; it re-runs setupViews.
     */
    override fun onTabShown() {
        setupViews()
    }

    /**
     * TabNavigator calls this when a fragment is destroyed while this one is on top, or when its
     * tab is reset.
     */
    override fun onTabDestroyed() {
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
