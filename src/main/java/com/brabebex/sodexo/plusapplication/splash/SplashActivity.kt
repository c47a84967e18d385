/*
 * Startup screen that saves the session token passed in by the launching intent, builds a
 * UserPresenter and then moves to login, home or onboarding depending on which view callback the
 * presenter invokes. onCreate must create the presenter before loadSessionToken, because that
 * method dereferences it with !!, and the progress GIF is shown right after the presenter is
 * called.
 */
package com.brabebex.sodexo.plusapplication.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import session.AppSession
import app.user.UserPresenter
import app.user.UserProgressView
import app.user.UserRemoteInteractor
import com.bumptech.glide.Glide
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.base.BaseActivity
import com.brabebex.sodexo.plusapplication.home.HomeActivity
import com.brabebex.sodexo.plusapplication.login.LoginActivity
import com.brabebex.sodexo.plusapplication.onboarding.OnboardingActivity

class SplashActivity : BaseActivity(), UserProgressView {

    private var presenter: UserPresenter? = null

    private fun loadSessionToken() {
        val extras = intent.extras
        // The launching intent must carry extras; without them the !! throws during onCreate and
        // the activity crashes.
        val token = extras!!.getString("sodexoPlusToken")
        AppSession.saveToken(token)
        presenter!!.onMessage("0")
    }

    /**
     * Unlike the home and onboarding routes, this callback does not call finish, so the splash
     * stays on the back stack beneath the login screen.
     */
    override fun showProgress() {
        startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
    }

    override fun showEmpty() {
        startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
        finish()
    }

    override fun showProgress2() {
        // The GIF is drawn only when the inflated layout contains the progress container;
        // otherwise nothing happens.
        if (findViewById<RelativeLayout>(ViewIds.progressContainer) != null) {
            findViewById<RelativeLayout>(ViewIds.progressContainer).visibility = View.VISIBLE
            Glide.with(this).asGif().load(R.drawable.ic_progress)
                .into(findViewById<ImageView>(ViewIds.ivProgress))
        }
    }

    override fun hideProgress() {
        startActivity(Intent(this@SplashActivity, OnboardingActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plus_splash)
        presenter = UserPresenter(this, UserRemoteInteractor())
        loadSessionToken()
        showProgress2()
    }

    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }
}
