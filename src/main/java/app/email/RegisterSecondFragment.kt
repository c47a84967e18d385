/*
 * Second registration screen that prefills email and phone from the RegisterRequestModel in its
 * arguments, validates both on submit and sends the email through RegisterPresenterImpl for a
 * server check. onCreate reads the model, and onViewCreated builds the presenter and binds the
 * views. The presenter's onRequestComplete callback opens PasswordFragment only when the model
 * already holds the submitted email and phone. Views are found through a cache that onDestroyView
 * empties.
 */
package app.email

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import app.signup.PasswordFragment
import app.util.InputFormatter
import app.util.InputValidator
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.custom.SPEditText
import com.brabebex.sodexo.plusapplication.network.requestmodels.RegisterRequestModel

class RegisterSecondFragment : BaseFragment(), EmailVerifyView {

    companion object {
        fun newInstance(registerRequestModel: RegisterRequestModel): RegisterSecondFragment {
            val fragment = RegisterSecondFragment()
            val bundle = Bundle()
            // The "register" key must match the one read in onCreate.
            bundle.putParcelable("register", registerRequestModel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null until onViewCreated, so a submit before then skips the email check.
     */
    private var presenter: MessageView? = null
    private var request: RegisterRequestModel? = null
    /**
     * email and phone hold the last submitted values, which onRequestComplete compares with the
     * model.
     */
    private var email: String? = null
    private var phone: String? = null
    /**
     * Needs at least 10 characters, or substring throws; anything past the tenth is dropped, e.g.
     * "5321234567" becomes "0532 123 4567".
     */
    private fun formatPhone(s: String): String {
        //5555555555 -> 0555 555 5555
        val r1 = s.substring(0,3)
        val r2 = s.substring(3,6)
        val r3 = s.substring(6,10)
        return "0$r1 $r2 $r3"
    }
    private fun bindViews() {
        request?.let { model ->
            if(model.mobileNo != null && model.email != null){
                findViewCached(ViewIds.etEmail)?.let { (it as SPEditText).setText(SpannableStringBuilder(model.email)) }
                findViewCached(ViewIds.etPhone)?.let { (it as SPEditText).setText(formatPhone(model.mobileNo.toString()))}
            }
        }
        // The watcher is added after the prefill, so the prefilled text does not pass through it;
        // formatPhone supplies that formatting instead.
        findViewCached(ViewIds.etPhone)?.let { (it as SPEditText).addTextChangedListener(InputFormatter.phoneNumberWatcher(findViewCached(
            ViewIds.etPhone
        ) as SPEditText))}
        findViewCached(ViewIds.buttonSignUpSecond)?.let { (it as SPButton).setOnClickListener { onSubmitClicked(it) } }
    }

    private fun onSubmitClicked(view : View) {
        // If either field is empty, one generic error is shown and nothing else runs.
        if(findViewCached(ViewIds.etEmail)?.let { (it as SPEditText).text.isNullOrEmpty() } == true
            ||findViewCached(ViewIds.etPhone)?.let { (it as SPEditText).text.isNullOrEmpty() } == true){
            showError(getString(R.string.entry_valid_all_info))
        }else {
            email = findViewCached(ViewIds.etEmail)?.let { (it as SPEditText).text.toString() }
            // strip whitespace and the leading 0 added by the formatter
            phone =
                findViewCached(ViewIds.etPhone)?.let { (it as SPEditText).text?.let { Regex("\\s").replace(it,"").substring(1) } }
            // A valid email also starts the server-side email check; the next screen opens when
            // it accepts the email (onRequestComplete).
            email?.let { enteredEmail ->
                if (!InputValidator.isValidEmail(enteredEmail))
                    showError(getString(R.string.entry_valid_email))
                else
                    presenter?.showMessage(enteredEmail)
            }
            phone?.let {
                if (!InputValidator.isValidPhone(it))
                    showError("Geçerli telefon numarası giriniz")
            }


            // Both errors above can show on one submit; the values are kept only when both pass
            // validation.
            if (email != "" && email?.let { InputValidator.isValidEmail(it) } == true && phone != ""
                && phone?.let { InputValidator.isValidPhone(it) } == true
            ) {
                // This runs before the email check result can arrive, because that result is
                // delivered later on the main thread, so onRequestComplete sees these values.
                request?.email = email
                request?.mobileNo = phone
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter gets this fragment as its view, so its callbacks come back to showError
        // and onRequestComplete.
        presenter = RegisterPresenterImpl(this, RegisterInteractorImpl())
        bindViews()
    }

    override fun <T : BaseFragment> replaceFragment(frag: T) {
        // The transaction is added to the back stack, so Back returns here, and
        // commitAllowingStateLoss does not throw after the state is saved.
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.login_container, frag)?.addToBackStack("key")
                ?.commitAllowingStateLoss()
    }

    private var cachedViews = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let{
            request = it.getParcelable("register")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_register_second, container, false)
    }

    override fun clearViews() {
        // Drops views from the destroyed hierarchy so that a later lookup finds the new views.
        cachedViews.clear()
    }

    override fun hideLoading() {}

    // The server accepted the email; the next screen opens if the phone passed validation too.
    override fun onRequestComplete() {
        // If the phone failed validation, the model still holds older values, so the check fails
        // and the screen stays open.
        if (request?.email == email && request?.mobileNo == phone)
            replaceFragment(PasswordFragment.newInstance(request))
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    // looks a view up once and keeps it until the view is destroyed
    fun findViewCached(viewId: Int): View? {
        // A missing id is not cached, so later calls look it up again; the method returns null
        // while there is no view.
        if (!cachedViews.containsKey(viewId)) view?.findViewById<View>(viewId)?.let {
            cachedViews.put(viewId, it)
        }
        return cachedViews[viewId]
    }

}
