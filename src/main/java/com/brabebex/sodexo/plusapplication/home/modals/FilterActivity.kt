/*
 * Opens GalneToFragment as a bottom-sliding modal and hands it the FilterParams taken from the
 * launching intent under the "FILTER_PARAMS" key.
 */
package com.brabebex.sodexo.plusapplication.home.modals

import android.os.Bundle
import com.brabebex.sodexo.R
import com.brabebex.sodexo.plusapplication.base.BaseActivity
import app.model.FilterParams
import navigation.TabNavigator
import galneto.GalneToFragment

class FilterActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_modal)
        overridePendingTransition(R.anim.anim_slide_in_bottom, R.anim.anim_no_animation)

        // A missing intent, missing extras or missing key all give null, which is passed on to the
        // fragment; a stored value of another type makes the cast throw ClassCastException.
        val filterParams = intent?.extras?.getSerializable("FILTER_PARAMS") as FilterParams?
        TabNavigator.addFragment(
            supportFragmentManager,
            GalneToFragment.newInstance(filterParams),
            R.id.frame_location_selection
        )
    }

    override fun finish() {
        super.finish()
        // Setting the transition after super.finish() makes every close slide the modal down
        // instead of using the default exit animation.
        overridePendingTransition(R.anim.anim_no_animation, R.anim.anim_slide_out_bottom)
    }
}
