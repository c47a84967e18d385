/*
 * Restaurant filter screen that loads a FilterParams from its arguments, shows it on checkboxes,
 * and keeps that object in step with the boxes as the user toggles them. newInstance stores the
 * params in the arguments, and onViewCreated installs every listener before it loads the params
 * and sets the boxes, so those listeners write into the loaded object. All listeners read the
 * filterParams field when they fire rather than capturing an instance, so replacing the field
 * moves every later write to the new object. The close icon returns the params to the host
 * activity as a result and finishes it, and every view!! access needs a view that still exists.
 */
package galneto

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import app.model.FilterParams
import base.BaseFragment
import categories.CategoriesFragment
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import navigation.TabNavigator

class GalneToFragment : BaseFragment() {

    /**
     * Starts as a default instance that setupListeners resets, and onViewCreated then replaces it
     * with the object read from the arguments.
     */
    private var filterParams: FilterParams = FilterParams()

    companion object {
        // A null filterParams is stored as null under the key, and onViewCreated turns it into a
        // fresh FilterParams.
        fun newInstance(filterParams: FilterParams?): GalneToFragment {
            val fragment = GalneToFragment()
            val arguments = Bundle().apply {
                // The same key is read back in onViewCreated and used again in the result extras
                // when the close icon is tapped.
                putSerializable("FILTER_PARAMS", filterParams)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
         = inflater.inflate(R.layout.fragment_restaurant_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs before the arguments are read, so on first creation its reset clears only the
        // default field value and not the incoming params.
        setupListeners()
        // A missing entry or a null value both fall back to a new FilterParams.
        val filterParams = arguments?.getSerializable("FILTER_PARAMS") as FilterParams? ?: FilterParams()
        this.filterParams = filterParams
        // The listeners are already installed, so each box whose state changes here fires its
        // listener and writes the same value back into filterParams.
        updateFilterUi(filterParams)
        // onlineRestaurant follows the online restaurant checkbox, after the checkboxes were set
        // from the incoming value.
        filterParams?.let {
            this.filterParams.onlineRestaurant = view.findViewById<CheckBox>(ViewIds.cb_online_restaurant).isChecked
        }
    }

    private fun updateFilterUi(filterParams: FilterParams?) {
        // Only the restaurant, status and promotion boxes are set here, and the rating and minimum
        // boxes keep their current state.
        if (filterParams == null) return

        // A null onlineRestaurant checks the online box here; cbStatusOnline follows statusOnline
        // below.
        view!!.findViewById<CheckBox>(ViewIds.cb_online_restaurant).isChecked = filterParams.onlineRestaurant ?: true
        // Setting the online box has already unchecked the all box through its listener, so this
        // line only repeats that result.
        view!!.findViewById<CheckBox>(ViewIds.cb_all_restaurant).isChecked =
            !view!!.findViewById<CheckBox>(ViewIds.cb_online_restaurant).isChecked

        view!!.findViewById<CheckBox>(ViewIds.cbStatusOnline).isChecked = filterParams.statusOnline ?: false
        view!!.findViewById<CheckBox>(ViewIds.cbStatusExperience).isChecked = filterParams.experience ?: false
        view!!.findViewById<CheckBox>(ViewIds.cbPromotionPromo).isChecked = filterParams.promo ?: false
        view!!.findViewById<CheckBox>(ViewIds.cbPromotionBrivovex).isChecked = filterParams.brivovex ?: false
    }

    /**
     * Unchecking a box that is checked fires its listener, so statusOnline, experience, promo and
     * brivovex drop to false, and cbMinZero sets minimumValue to 0.0 if it was checked.
     */
    private fun resetCheckboxes() {
        view!!.findViewById<CheckBox>(ViewIds.cbStatusOnline).isChecked = false
        view!!.findViewById<CheckBox>(ViewIds.cbStatusExperience).isChecked = false
        view!!.findViewById<CheckBox>(ViewIds.cbRatingOne).isChecked = false
        view!!.findViewById<CheckBox>(ViewIds.cbRatingThree).isChecked = false
        view!!.findViewById<CheckBox>(ViewIds.cbRatingFive).isChecked = false
        view!!.findViewById<CheckBox>(ViewIds.cbRatingSeven).isChecked = false
        view!!.findViewById<CheckBox>(ViewIds.cbRatingNine).isChecked = false
        view!!.findViewById<CheckBox>(ViewIds.cbPromotionPromo).isChecked = false
        view!!.findViewById<CheckBox>(ViewIds.cbPromotionBrivovex).isChecked = false
        view!!.findViewById<CheckBox>(ViewIds.cbMinZero).isChecked = false
        view!!.findViewById<CheckBox>(ViewIds.cbMinTen).isChecked = false
        view!!.findViewById<CheckBox>(ViewIds.cbMinTwenty).isChecked = false
        view!!.findViewById<CheckBox>(ViewIds.cbMinThirty).isChecked = false
        view!!.findViewById<CheckBox>(ViewIds.cbMinFifty).isChecked = false
    }

    /**
     * statusOnline and experience are not written here and change only through their checkbox
     * listeners.
     */
    private fun resetFilterParams(filterParams: FilterParams) = with(filterParams) {
        onlineRestaurant = false
        online = false
        promo = false
        brivovex = false
        ratingValue = 0.0
        minimumValue = 0.0
    }

    private fun setRatingValue(value: Double) {
        filterParams.ratingValue = value
    }

    private fun setMinimumValue(value: Double) {
        filterParams.minimumValue = value
    }

    private fun setupListeners() {
        // The field still holds its default instance at this point, so this reset leaves the
        // arguments untouched.
        resetFilterParams(filterParams)

        view!!.findViewById<SPTextView>(ViewIds.tVcleatFilterParams).setOnClickListener {
            resetFilterParams(filterParams)
            resetCheckboxes()
            // Checking the all box fires its listener, which sets onlineRestaurant to false and
            // unchecks the online box.
            view!!.findViewById<CheckBox>(ViewIds.cb_all_restaurant).isChecked = true
        }

        // Setting the box to the state it already has fires no second change event, so this line
        // does not loop.
        view!!.findViewById<CheckBox>(ViewIds.cbStatusOnline).setOnCheckedChangeListener { buttonView, isChecked ->
            view!!.findViewById<CheckBox>(ViewIds.cbStatusOnline).isChecked = isChecked
            filterParams.statusOnline = isChecked
        }
        view!!.findViewById<CheckBox>(ViewIds.cbStatusExperience).setOnCheckedChangeListener { buttonView, isChecked ->
            view!!.findViewById<CheckBox>(ViewIds.cbStatusExperience).isChecked = isChecked
            filterParams.experience = isChecked
        }

        // The value is written on check and cleared when the box that set it is unchecked, so
        // the last rating box checked decides ratingValue.
        view!!.findViewById<CheckBox>(ViewIds.cbRatingOne).setOnCheckedChangeListener { buttonView, isChecked ->
            view!!.findViewById<CheckBox>(ViewIds.cbRatingOne).isChecked = isChecked
            // Check 0.3 then 0.7 and ratingValue is 0.7, and unchecking 0.3 leaves it at 0.7
            // because 0.7 is not 0.3. Unchecking 0.7 then resets it to 0.0, even though several
            // boxes can be checked at once.
            if (isChecked) setRatingValue(0.1) else if (filterParams.ratingValue == 0.1) setRatingValue(0.0)
        }
        view!!.findViewById<CheckBox>(ViewIds.cbRatingThree).setOnCheckedChangeListener { buttonView, isChecked ->
            view!!.findViewById<CheckBox>(ViewIds.cbRatingThree).isChecked = isChecked
            if (isChecked) setRatingValue(0.3) else if (filterParams.ratingValue == 0.3) setRatingValue(0.0)
        }
        view!!.findViewById<CheckBox>(ViewIds.cbRatingFive).setOnCheckedChangeListener { buttonView, isChecked ->
            view!!.findViewById<CheckBox>(ViewIds.cbRatingFive).isChecked = isChecked
            if (isChecked) setRatingValue(0.5) else if (filterParams.ratingValue == 0.5) setRatingValue(0.0)
        }
        view!!.findViewById<CheckBox>(ViewIds.cbRatingSeven).setOnCheckedChangeListener { buttonView, isChecked ->
            view!!.findViewById<CheckBox>(ViewIds.cbRatingSeven).isChecked = isChecked
            if (isChecked) setRatingValue(0.7) else if (filterParams.ratingValue == 0.7) setRatingValue(0.0)
        }
        view!!.findViewById<CheckBox>(ViewIds.cbRatingNine).setOnCheckedChangeListener { buttonView, isChecked ->
            view!!.findViewById<CheckBox>(ViewIds.cbRatingNine).isChecked = isChecked
            if (isChecked) setRatingValue(0.9) else if (filterParams.ratingValue == 0.9) setRatingValue(0.0)
        }

        view!!.findViewById<CheckBox>(ViewIds.cbPromotionPromo).setOnCheckedChangeListener { buttonView, isChecked ->
            view!!.findViewById<CheckBox>(ViewIds.cbPromotionPromo).isChecked = isChecked
            filterParams.promo = isChecked
        }
        view!!.findViewById<CheckBox>(ViewIds.cbPromotionBrivovex).setOnCheckedChangeListener { buttonView, isChecked ->
            view!!.findViewById<CheckBox>(ViewIds.cbPromotionBrivovex).isChecked = isChecked
            filterParams.brivovex = isChecked
        }

        // Same rule as the ratings: the last minimum box checked sets minimumValue, from 0.0 to
        // 50.0.
        view!!.findViewById<CheckBox>(ViewIds.cbMinZero).setOnCheckedChangeListener { buttonView, isChecked ->
            view!!.findViewById<CheckBox>(ViewIds.cbMinZero).isChecked = isChecked
            // Checking or unchecking this box sets 0.0 either way, so with the 30 box still
            // checked, checking zero sets minimumValue to 0.0.
            setMinimumValue(0.0)
        }

        view!!.findViewById<CheckBox>(ViewIds.cbMinTen).setOnCheckedChangeListener { buttonView, isChecked ->
            view!!.findViewById<CheckBox>(ViewIds.cbMinTen).isChecked = isChecked
            if (isChecked) setMinimumValue(10.0) else if (filterParams.minimumValue == 10.0) setMinimumValue(0.0)
        }
        view!!.findViewById<CheckBox>(ViewIds.cbMinTwenty).setOnCheckedChangeListener { buttonView, isChecked ->
            view!!.findViewById<CheckBox>(ViewIds.cbMinTwenty).isChecked = isChecked
            if (isChecked) setMinimumValue(20.0) else if (filterParams.minimumValue == 20.0) setMinimumValue(0.0)
        }
        view!!.findViewById<CheckBox>(ViewIds.cbMinThirty).setOnCheckedChangeListener { buttonView, isChecked ->
            view!!.findViewById<CheckBox>(ViewIds.cbMinThirty).isChecked = isChecked
            if (isChecked) setMinimumValue(30.0) else if (filterParams.minimumValue == 30.0) setMinimumValue(0.0)
        }
        view!!.findViewById<CheckBox>(ViewIds.cbMinFifty).setOnCheckedChangeListener { buttonView, isChecked ->
            view!!.findViewById<CheckBox>(ViewIds.cbMinFifty).isChecked = isChecked
            if (isChecked) setMinimumValue(50.0) else if (filterParams.minimumValue == 50.0) setMinimumValue(0.0)
        }

        // The two restaurant checkboxes act as a radio pair.
        view!!.findViewById<CheckBox>(ViewIds.cb_online_restaurant).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                filterParams.onlineRestaurant = true
            }
            // Unchecking online checks all, whose listener sets onlineRestaurant to false and sets
            // online to false, which it already is. The pair therefore keeps exactly one box
            // checked, and onlineRestaurant follows it.
            view!!.findViewById<CheckBox>(ViewIds.cb_all_restaurant).isChecked =
                !view!!.findViewById<CheckBox>(ViewIds.cb_online_restaurant).isChecked
        }
        view!!.findViewById<CheckBox>(ViewIds.cb_all_restaurant).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                filterParams.onlineRestaurant = false
            }
            view!!.findViewById<CheckBox>(ViewIds.cb_online_restaurant).isChecked =
                !view!!.findViewById<CheckBox>(ViewIds.cb_all_restaurant).isChecked
        }

        // The result carries the current filterParams under FILTER_PARAMS and sets
        // is_filter_action to true.
        view!!.findViewById<ImageView>(ViewIds.ivClose).setOnClickListener {
            val intent = Intent().putExtras(Bundle().apply {
                putSerializable("FILTER_PARAMS", filterParams)
                putBoolean("is_filter_action", true)
            })
            // If the fragment is no longer attached, activity is null and the tap neither sets a
            // result nor finishes.
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }


        // activity!! throws if the fragment is detached when the container is tapped.
        view!!.findViewById<RelativeLayout>(ViewIds.selectCategoriesContainer).setOnClickListener {
            TabNavigator.addFragment(
                activity!!.supportFragmentManager,
                CategoriesFragment.newInstance(),
                R.id.frame_location_selection
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun hideProgress() {
        // The view must still exist when this is called, or view!! throws.
        view!!.findViewById<RelativeLayout>(ViewIds.progress_layout).visibility = View.GONE
    }
}
