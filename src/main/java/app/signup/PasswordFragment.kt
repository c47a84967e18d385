/*
 * Collects and confirms a password during sign-up, carrying a registration model passed in through
 * the fragment arguments. Once the view exists, the fields are prefilled from the model and the
 * eye buttons toggle visibility. The sign-up button stores the password and moves to the next step
 * only when both entries match and pass the validator. Each edit of the first field rescores the
 * password for a strength message, and views come from a cache that is cleared with the view.
 */
package app.signup

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import base.BaseFragment
import ui.register.RegisterFourthFragment
import app.util.InputFormatter
import app.util.InputValidator
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.custom.SPEditText
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.network.requestmodels.RegisterRequestModel

class PasswordFragment : BaseFragment() {

    private var registerModel: RegisterRequestModel? = null
    private var password: String? = null
    private var passwordAgain: String? = null

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object {
        // onCreate reads the model back under the same "register" key; with a null model, later
        // writes to it are skipped by the safe calls.
        fun newInstance(model: RegisterRequestModel?): PasswordFragment {
            val fragment = PasswordFragment()
            val args = Bundle()
            args.putParcelable("register", model)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            registerModel = it.getParcelable("register")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_register_third, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Both fields get the same stored value, so the match check passes until the user edits
        // one of them.
        if (registerModel?.password != null) {
            findView<SPEditText>(ViewIds.etPassword).setText(SpannableStringBuilder(registerModel?.password.toString()))
            findView<SPEditText>(ViewIds.etPasswordAgain).setText(SpannableStringBuilder(registerModel?.password.toString()))
        }

        findView<View>(ViewIds.buttonShowPassword).tag = R.drawable.ic_eye
        findView<View>(ViewIds.buttonShowPassword).setOnClickListener {
            InputFormatter.togglePasswordVisibility(findView<SPEditText>(ViewIds.etPassword), it as ImageView)
        }

        findView<View>(ViewIds.buttonShowPasswordAgain).tag = R.drawable.ic_eye
        findView<View>(ViewIds.buttonShowPasswordAgain).setOnClickListener {
            InputFormatter.togglePasswordVisibility(findView<SPEditText>(ViewIds.etPasswordAgain), it as ImageView)
        }

        findView<SPButton>(ViewIds.buttonSignUpThird).setOnClickListener {
            password = findView<SPEditText>(ViewIds.etPassword).text.toString()
            passwordAgain = findView<SPEditText>(ViewIds.etPasswordAgain).text.toString()
            // Equality is checked first, so the validator sees only matching entries. On any
            // failure, both eye buttons are hidden and both fields show the same error, whichever
            // check failed.
            if (password == passwordAgain && InputValidator.isValidPassword(password!!)) {
                registerModel?.password = password
                navigateTo(RegisterFourthFragment.newInstance(registerModel))
            } else {
                findView<View>(ViewIds.buttonShowPassword).visibility = View.GONE
                findView<View>(ViewIds.buttonShowPasswordAgain).visibility = View.GONE
                findView<SPEditText>(ViewIds.etPassword).error = "Şifre yanlış"
                findView<SPEditText>(ViewIds.etPasswordAgain).error = "Şifre yanlış"
            }
        }
        findView<SPEditText>(ViewIds.etPassword).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only the first field has this watcher. Editing it brings back the eye buttons hidden
            // by a failed submit and clears both errors; editing the second field does none of
            // this.
            override fun afterTextChanged(s: Editable?) {
                findView<View>(ViewIds.buttonShowPassword).visibility = View.VISIBLE
                findView<View>(ViewIds.buttonShowPasswordAgain).visibility = View.VISIBLE
                val password = findView<SPEditText>(ViewIds.etPassword).text.toString()
                val strength = checkPasswordStrength(password)
                findView<SPTextView>(ViewIds.etPasswordMessage).text = strength.message
                // context!! needs the fragment to still be attached while the user types.
                findView<SPTextView>(ViewIds.etPasswordMessage).setTextColor(ContextCompat.getColor(context!!, strength.colorRes))
                findView<SPEditText>(ViewIds.etPassword).error = null
                findView<SPEditText>(ViewIds.etPasswordAgain).error = null
            }
        })
    }

    fun checkPasswordStrength(password: String): PasswordStrength {
        // Five checks add 20 each: uppercase, lowercase, digit, one of the listed symbols, and a
        // length of 8 or more. For example, "abc12345" scores 20 + 20 + 20 = 60.
        var score = 0

        if (Regex(".*[A-Z]+.*").matches(password)) score += 20
        if (Regex(".*[a-z]+.*").matches(password)) score += 20
        if (Regex(".*[0-9]+.*").matches(password)) score += 20
        if (Regex(".*[!&^%$#@()/*+]+.*").matches(password)) score += 20
        if (password.length >= 8) score += 20

        return PasswordStrength(score)
    }

    inner class PasswordStrength(score: Int) {
        /**
         * Scores are multiples of 20. A score of 80 or more is strong, 60 is medium, 20 or 40 is
         * weak, and an empty field scores 0 and gets no message. The color stays red for
         * everything below 60.
         */
        val message: String = when {
            score >= 80 -> "Güçlü Şifre"
            score >= 60 -> "Orta Güçlü Şifre"
            score == 0 -> ""
            else -> "Güçsüz Şifre"
        }

        val colorRes: Int = when {
            score >= 80 -> R.color.green
            score >= 60 -> R.color.orange
            else -> R.color.loginRed
        }
    }

    override fun <T : BaseFragment> navigateTo(frag: T) {
        // Replaces the whole login container and adds the step to the back stack, so Back returns
        // here. With no activity, nothing happens.
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        transaction?.replace(R.id.login_container, frag)?.addToBackStack("key")
        transaction?.commitAllowingStateLoss()
    }

    override fun hideLoading() {}

    // Looks a view up in the fragment's layout and caches it until the view is destroyed
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int): T {
        // Only views that are found get cached, so a failed lookup is retried on the next call.
        var found = viewCache[id]
        if (found == null) {
            found = view?.findViewById<View>(id)
            if (found != null) {
                viewCache[id] = found
            }
        }
        return found as T
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed layout, so keeping them would return stale
        // views after the view is recreated.
        viewCache.clear()
    }

}
