/*
 * Shows LocationSelectionFragment, created with the argument true, inside the shared modal layout,
 * with a slide-up animation on open and a slide-down animation on finish.
 */
package com.brabebex.sodexo.plusapplication.home.modals

import android.os.Bundle
import com.brabebex.sodexo.R
import com.brabebex.sodexo.plusapplication.base.BaseActivity
import app.location.presenter.LocationSelectionFragment
import navigation.TabNavigator

class LocationSelectionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_modal)

        overridePendingTransition(R.anim.anim_slide_in_bottom, R.anim.anim_no_animation)

        showLocationFragment()
    }

    override fun finish() {
        super.finish()

        // Overriding the transition here, after super.finish(), means every close, including the
        // default back handling, uses the slide-out-bottom animation.
        overridePendingTransition(R.anim.anim_no_animation, R.anim.anim_slide_out_bottom)
    }

    private fun showLocationFragment() {
        TabNavigator.addFragment(
            supportFragmentManager,
            LocationSelectionFragment.newInstance(true),
            R.id.frame_location_selection
        )
    }
}
