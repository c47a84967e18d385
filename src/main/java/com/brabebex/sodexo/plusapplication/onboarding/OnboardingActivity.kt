/*
 * Runs a four-page introduction in a ViewPager, with four indicator images marking the page in
 * view, and then sends the user to the login screen. onCreate fills the indicator array before it
 * registers the page listener, because updateIndicators dereferences that array with !!. Scrolling
 * updates the indicators through currentPage. Both the container and the next button advance the
 * pager by one page through getNextItem, which on page 3 also records onboarding as shown and
 * starts LoginActivity.
 */
package com.brabebex.sodexo.plusapplication.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.adapter.OnboardingPagerAdapter
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.base.BaseActivity
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.login.LoginActivity
import session.AppSession

class OnboardingActivity : BaseActivity() {

    private var firstIndicator: ImageView? = null
    private var secondIndicator: ImageView? = null
    private var thirdIndicator: ImageView? = null
    private var fourthIndicator: ImageView? = null

    /**
     * Holds the four indicators in page order, so an image's index equals the page it marks; it
     * stays null until onCreate fills it.
     */
    private var indicators: Array<ImageView>? = null

    /**
     * Holds the last position reported by onPageScrolled and the page the pager opens on in
     * onCreate, which is 0 on a new instance.
     */
    private var currentPage = 0

    // On the last page, moving on opens the login screen
    private fun getNextItem(offset: Int): Int {
        // Reads the pager's live position rather than currentPage. For example, currentItem 1 with
        // offset 1 gives 2, which moves the pager to the third page; at currentItem 3, login is
        // started before the sum is returned.
        if (findViewById<ViewPager>(ViewIds.viewPagerOnboardingContainer).currentItem == 3) {
            navigateToLogin()
        }
        return findViewById<ViewPager>(ViewIds.viewPagerOnboardingContainer).currentItem + offset
    }

    /**
     * Records in AppSession that onboarding was shown, then starts LoginActivity.
     */
    fun navigateToLogin() {
        AppSession.markOnboardingShown()
        startActivity(Intent(this, LoginActivity::class.java))
    }

    /**
     * Gives the selected drawable to the image whose index equals selected and the unselected
     * drawable to all the others, so selected 2 highlights only the third indicator.
     */
    private fun updateIndicators(selected: Int) {
        for (index in indicators!!.indices) {
            indicators!![index].setBackgroundResource(if (index == selected) R.drawable.indicator_selected else R.drawable.indicator_unselected)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // The casts and the !! below throw if the layout lacks any of the four indicator ids, so a
        // layout change must keep all four.
        firstIndicator = findViewById<View>(R.id.intro_indicator_0) as ImageView
        secondIndicator = findViewById<View>(R.id.intro_indicator_1) as ImageView
        thirdIndicator = findViewById<View>(R.id.intro_indicator_2) as ImageView
        fourthIndicator = findViewById<View>(R.id.intro_indicator_3) as ImageView

        indicators = arrayOf(firstIndicator!!, secondIndicator!!, thirdIndicator!!, fourthIndicator!!)

        // The adapter is set before setCurrentItem so that the pager has pages to move to.
        findViewById<ViewPager>(ViewIds.viewPagerOnboardingContainer).adapter = OnboardingPagerAdapter(this)

        findViewById<ViewPager>(ViewIds.viewPagerOnboardingContainer).setCurrentItem(currentPage)

        findViewById<ViewPager>(ViewIds.viewPagerOnboardingContainer).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            // Called repeatedly while a page moves, with position giving the page at the left
            // edge. During a swipe from page 1 to page 2 the indicator stays on 1 until the scroll
            // settles on 2.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                currentPage = position
                updateIndicators(currentPage)
            }

            // Left empty because the indicators are updated from onPageScrolled.
            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // This container and the next button below both advance the pager by one page with
        // animation.
        findViewById<LinearLayout>(ViewIds.btnOnboardingContainer).setOnClickListener {
            findViewById<ViewPager>(ViewIds.viewPagerOnboardingContainer).setCurrentItem(getNextItem(1), true)
        }

        findViewById<SPButton>(ViewIds.btnOnboardingNext).setOnClickListener {
            findViewById<ViewPager>(ViewIds.viewPagerOnboardingContainer).setCurrentItem(getNextItem(1), true)
        }
    }

}
