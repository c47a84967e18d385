package com.brabebex.sodexo.plusapplication.base

import android.app.AlertDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import base.BaseView
import session.AppSession

/**
 * The base of the Plus activities: it opens the session, shows errors in a dialog, and routes
 * progress to showProgress2/hideProgress2, which a screen with a progress overlay overrides.
 */
open class BaseActivity : AppCompatActivity(), BaseView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSession.init(this)
    }

    open fun showProgress2() {}
    open fun hideProgress2() {}

    override fun showProgress() = showProgress2()
    override fun hideProgress() = hideProgress2()
    override fun showLoading() = showProgress()
    override fun hideLoading() = hideProgress()

    override fun onError(message: String) {
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    override fun showError(message: String) = onError(message)
    override fun showErrorMessage(message: String) = onError(message)

    fun replaceFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }

    fun removeFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}
