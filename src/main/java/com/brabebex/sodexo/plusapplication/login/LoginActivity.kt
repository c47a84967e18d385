/*
 * Runs the login screen. The login button needs a filled email and password, shows a progress
 * overlay and passes the credentials to the presenter built in onCreate, which answers through
 * LoginView callbacks such as onCardsLoaded. Register and forgot-password open fragments in
 * login_container and push them on the back stack, and onBackPressed decides whether that
 * container or the login form is visible. Guest login clears the session user and opens the home
 * screen.
 */
package com.brabebex.sodexo.plusapplication.login

import addcard.AddCardFragment
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import login.LoginPresenter
import login.LoginPresenterImpl
import login.LoginView
import login.TokenRemoteSource
import app.cardlist.CardListInteractor
import com.bumptech.glide.Glide
import com.facebook.appevents.AppEventsLogger
import com.brabebex.sodexo.R
import com.brabebex.sodexo.plusapplication.base.BaseActivity
import com.brabebex.sodexo.plusapplication.home.HomeActivity
import com.brabebex.sodexo.plusapplication.network.responses.SodexoCardListResponse
import forgotpassword.ForgotPasswordFragment
import kotlinx.android.synthetic.main.activity_login_plus.*
import base.BaseFragment
import app.ui.register.RegisterFragment
import session.AppSession

class LoginActivity : BaseActivity(), LoginView {

    /**
     * Created in onCreate before the listeners are set, so the login click can rely on it being
     * non-null; it is released in onDestroy.
     */
    private var presenter: LoginPresenter? = null
    /**
     * Tells the eye button whether etPassword is masked (false) or shows plain text (true).
     */
    private var passwordVisible: Boolean = false


    /**
     * Returns true only for a non-empty password, and on that path also shows the progress overlay
     * before the caller starts the login request.
     */
    private fun validatePassword(password: String): Boolean {

        if (TextUtils.isEmpty(password)) {
            showErrorMessage("Sifre bos olmamali")
            return false
        }

        showProgress2()
        return true
    }


    /**
     * Each screen replaces whatever sits in login_container and is pushed on the back stack, so
     * back returns to the previous screen; commitAllowingStateLoss lets the commit run even after
     * the activity state was saved.
     */
    private fun <T : BaseFragment> showFragment(fragment: T) {
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.login_container, fragment).addToBackStack("key")
        ft.commitAllowingStateLoss()

    }

    private fun hidePassword() {
        passwordVisible = false
        etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    private fun setupListeners() {
        button_login.setOnClickListener {
            val email = etEmail.text.toString()
            val password = etPassword.text.toString()

            // If either field is empty the click does nothing and shows no message.
            if (email != "" && password != "") {

                if (validatePassword(password)) {
                    presenter!!.login(etEmail.text.toString(), etPassword.text.toString())
                }
            }

        }
        register_button.setOnClickListener {
            login_container.visibility = View.VISIBLE
            showFragment(RegisterFragment.newInstance())
        }
        buttonShowPassword.setImageResource(R.drawable.ic_eye)
        buttonShowPassword.setOnClickListener {
            if (!passwordVisible) {
                showPassword()
                buttonShowPassword.setImageResource(R.drawable.ic_eye_open)
            } else {
                hidePassword()
                buttonShowPassword.setImageResource(R.drawable.ic_eye)
            }
        }
        btnLoginGuest.setOnClickListener {
            // Guest mode has no user, and because no task flags are set the login screen stays
            // below home on the back stack.
            AppSession.user = null
            startActivity(Intent(this, HomeActivity::class.java))
        }
        btnForgotPassword.setOnClickListener {
            login_container.visibility = View.VISIBLE
            login_content.visibility = View.GONE
            showFragment(ForgotPasswordFragment.newInstance())

        }
    }

    private fun showPassword() {
        passwordVisible = true
        etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    override fun showProgress2() {
        super.showProgress2()
        // The check guards against a layout that has no overlay view, so only an existing overlay
        // is shown.
        if (progressLayoutLogin != null) {
            progressLayoutLogin.visibility = View.VISIBLE
            Glide.with(this).asGif().load(R.drawable.ic_progress).into(progressbarLogin)
        }
    }

    override fun hideProgress2() {
        super.hideProgress2()
        if (progressLayoutLogin != null)
            progressLayoutLogin.visibility = View.GONE
    }

    /**
     * Logs a login event, then picks the next screen: a missing card list falls through to home,
     * while a present but empty list opens the add-card fragment.
     */
    override fun onCardsLoaded(cards: SodexoCardListResponse) {
        val bundle = Bundle()
        bundle.putString("Login", "FirstLogin")
        val logger = AppEventsLogger.newLogger(this)
        logger.logEvent("LoginActivity", bundle)

        // An empty card list opens the add-card screen instead of the home screen
        if (cards.data?.cards != null) {
            if (cards.data?.cards == null || cards.data?.cards?.size!! <= 0) {
                login_container.visibility = View.VISIBLE
                showFragment(AddCardFragment.newInstance(true, AppSession.user))
                return
            }
        }
        val homeIntent = Intent(this, HomeActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes this activity, so back from home does not
        // return to login.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(homeIntent)

    }

    fun clearBackStack() {

        // Pops the back-stack entries one at a time, then hides the fragment container.
        if (supportFragmentManager.backStackEntryCount > 0) {
            var i = 0
            val size = supportFragmentManager.backStackEntryCount
            while (i in 0..size) {
                supportFragmentManager.popBackStackImmediate()
                i++
            }
            login_container.visibility = View.GONE
        }
    }


    override fun onBackPressed() {

        // Read before super pops the top entry. A count above 1 means a screen remains after the
        // pop, so the container stays visible; with a single entry, such as only the register
        // screen, it becomes GONE.
        login_container.visibility = if (supportFragmentManager.backStackEntryCount > 1) View.VISIBLE else View.GONE
        // Forgot password hid the login form; it shows again once no screen covers it.
        if (login_container.visibility == View.GONE) login_content.visibility = View.VISIBLE

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_plus)
        presenter = LoginPresenterImpl(this, TokenRemoteSource(), CardListInteractor())
        setupListeners()
    }

    override fun onDestroy() {
        if (presenter != null) {
            presenter!!.onDestroy()
        }
        super.onDestroy()
    }
}
