/*
 * Verifies the phone number of a registration request with an SMS code. onCreate restores the
 * RegisterRequestModel from the arguments. onViewCreated creates a RegisterPresenter, then
 * setupViews at once requests an SMS for the mobile number and starts a 60-second countdown, after
 * which a resend button appears. Tapping verify puts the encoded code on the request and asks the
 * presenter to register, and the presenter reports back through the SmsAuthView callbacks.
 * Navigation through replaceFragment cancels the timer first, and onDestroyView cancels it again
 * and releases the presenter.
 */
package sms

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentTransaction
import com.bumptech.glide.Glide
import com.facebook.appevents.AppEventsLogger
import com.brabebex.sodexo.R
import com.brabebex.sodexo.SodexoApplication
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.custom.SPPinEntryEditText
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.login.LoginActivity
import com.brabebex.sodexo.plusapplication.network.requestmodels.RegisterRequestModel
import addcard.AddCardFragment
import app.email.RegisterSecondFragment
import app.register2.RegisterInteractor
import app.register2.RegisterPresenter
import app.register2.SmsAuthPresenter
import app.register2.SmsAuthView
import base.BaseFragment
import session.AppSession
import models.AuthResult
import models.SendSmsData
import text.StringCodec

class SmsAuthFragment : BaseFragment(), SmsAuthView {

    private var presenter: SmsAuthPresenter? = null

    /**
     * Shared by the setup, resend, verify and wrong-phone paths; their non-null assertions throw
     * if the arguments held no request.
     */
    private var registerRequest: RegisterRequestModel? = null

    /**
     * Holds the latest raw pin text at any length; it is null if the user never typed.
     */
    private var smsCode: String? = null

    /**
     * Created in setupViews and shared by the resend button, replaceFragment and onDestroyView,
     * which all stop or restart the same countdown.
     */
    private var countDownTimer: CountDownTimer? = null

    companion object {

        fun newInstance(registerRequestModel: RegisterRequestModel?): SmsAuthFragment {
            val fragment = SmsAuthFragment()
            val bundle = Bundle()
            bundle.putParcelable("register", registerRequestModel)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            registerRequest = it.getParcelable("register")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.brabebex.sodexo.R.layout.fragment_sms_authentication, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before setupViews, because setupViews calls submitPhone
        // straight away.
        presenter = RegisterPresenter(this, RegisterInteractor())
        setupViews()
    }

    override fun onError(errorMessage: String) {
        super.onError(errorMessage)
        // After the base error handling, this waits 3 seconds and then clears the back stack, but
        // only when the host is a LoginActivity.
        Handler().postDelayed({
            (activity as? LoginActivity)?.clearBackStack()
        }, 3000)
    }

    override fun onEvent(data: SendSmsData) {

    }

    private fun setupViews() {
        val pinEntry = view?.findViewById<SPPinEntryEditText>(com.brabebex.sodexo.R.id.txt_pin_entry) as SPPinEntryEditText


        pinEntry.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                smsCode = s.toString()
                // At four characters the keyboard is hidden. smsCode is still updated at every
                // length, so verify can also send a shorter code.
                if (s.length == 4) {
                    if(activity?.currentFocus != null) {
                        (activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?)!!.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        // Puts the mobile number after a +90 prefix in the prompt; a null request prints as
        // "null".
        view?.findViewById<SPTextView>(ViewIds.tvSmsPhone)!!.text = "Üyeliğinizi tamamlamanız için +90 ${registerRequest?.mobileNo} numaralı telefonunuza SMS ile gönderdiğimiz onay kodunu girin."

        // The first SMS is sent as soon as the view is set up, so a re-created view sends another
        // one.
        presenter?.submitPhone(registerRequest?.mobileNo!!)

        // Runs for 60000 ms with 1000 ms ticks. At 59000 ms left the label shows " 59", because
        // integer division drops the milliseconds.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // view!! would throw on a tick after the view is gone; the cancels in
                // replaceFragment and onDestroyView prevent this.
                view!!.findViewById<SPTextView>(ViewIds.tvCountDown)!!.text = " ${millisUntilFinished / 1000}"
            }

            override fun onFinish() {
                view!!.findViewById<SPButton>(ViewIds.btnSendSmsAgain)!!.visibility = View.VISIBLE
            }

        }

        countDownTimer?.start()

        view!!.findViewById<SPButton>(ViewIds.btnSendSmsAgain)!!.setOnClickListener {
            // Hides the button until the restarted 60-second countdown finishes and shows it
            // again.
            it.visibility = View.GONE
            (countDownTimer as CountDownTimer).start()
            presenter?.submitPhone(registerRequest?.mobileNo!!)
        }

        view!!.findViewById<SPButton>(ViewIds.btnVerify)!!.setOnClickListener {
            // A null smsCode leaves the field null; otherwise the code is encoded with StringCodec
            // before registration.
            registerRequest?.smsCode = smsCode?.let { StringCodec.encode(it) }
            presenter?.userRegister(registerRequest!!)
        }

        view!!.findViewById<SPButton>(ViewIds.btnSmsAuthWrongPhone)!!.setOnClickListener {
            // Goes back to the registration step with the same request so the phone number can be
            // corrected.
            replaceFragment(RegisterSecondFragment.newInstance(registerRequest!!))
        }

    }

    override fun <T : BaseFragment> replaceFragment(frag: T) {
        // Stops the countdown so its callbacks no longer touch this fragment's view once it is
        // replaced.
        countDownTimer?.cancel()
        val transaction: FragmentTransaction? = activity
                ?.supportFragmentManager
                ?.beginTransaction()
        // Pushed on the back stack under "key". commitAllowingStateLoss also commits after the
        // state is saved, but such a change can be lost on restore.
        transaction?.replace(com.brabebex.sodexo.R.id.login_container, frag)?.addToBackStack("key")
        transaction?.commitAllowingStateLoss()
    }

    override fun onAuthResult(authResult: AuthResult) {
        // Stores the user and token, then sets the in-memory user; navigation happens in
        // onLoginSuccess.
        AppSession.saveUser(authResult.user)
        AppSession.saveToken(authResult.token)
        SodexoApplication.getInstance().user = authResult.user
    }

    override fun showProgress() {
        // Skips the work when there is no view or no progress layout.
        if(view?.findViewById<RelativeLayout>(ViewIds.progressLayout) != null) {
            view!!.findViewById<RelativeLayout>(ViewIds.progressLayout).visibility = View.VISIBLE
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.ic_progress)
                    .into(view!!.findViewById<ImageView>(ViewIds.progressbar))
        }
    }

    override fun hideProgress() {
        if(view?.findViewById<RelativeLayout>(ViewIds.progressLayout) != null) {
            view!!.findViewById<RelativeLayout>(ViewIds.progressLayout).visibility =  View.GONE
        }
    }

    override fun onLoginSuccess(authResult: AuthResult) {

        val bundle = Bundle()
        bundle.putString("Register", "FirstLogin")
        // Logs a "FirstLogin" event before going on to card entry with the new user.
        AppEventsLogger.newLogger(context).logEvent("SmsAuthenticationFragment", bundle)

        replaceFragment(AddCardFragment.newInstance(true, authResult.user))
    }

    override fun onDestroyView() {
        // Cancels the timer and releases the presenter before the base class tears down the view.
        countDownTimer?.cancel()
        presenter?.onDestroy()
        super.onDestroyView()
    }

}
