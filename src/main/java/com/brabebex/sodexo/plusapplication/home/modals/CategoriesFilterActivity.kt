/*
 * Presents CategoriesFragment in a modal container that slides up from the bottom when opened and
 * slides back down when closed.
 */
package com.brabebex.sodexo.plusapplication.home.modals

import android.os.Bundle
import com.brabebex.sodexo.R
import com.brabebex.sodexo.plusapplication.base.BaseActivity
import categories.CategoriesFragment
import navigation.TabNavigator

class CategoriesFilterActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_modal)

        // Called right after setContentView, so the enter animation replaces the default
        // transition for this launch.
        overridePendingTransition(R.anim.anim_slide_in_bottom, R.anim.anim_no_animation)

        showCategoriesFragment()
    }


    override fun finish() {
        // The exit animation is set after super.finish(), so every path that goes through
        // finish(), including the default back handling, slides the screen down.
        super.finish()
        overridePendingTransition(R.anim.anim_no_animation, R.anim.anim_slide_out_bottom)
    }

    private fun showCategoriesFragment() {
        TabNavigator.addFragment(
            supportFragmentManager,
            CategoriesFragment.newInstance(),
            R.id.frame_location_selection
        )
    }
}
