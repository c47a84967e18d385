/*
 * Final consent step of registration. It reads the RegisterRequestModel from the arguments,
 * pre-fills the consent checkboxes, and writes the user's choices back when the sign-up button is
 * pressed. It moves on to SmsAuthFragment only when both the terms box and the cbKvvk box are
 * checked. Ticking either of those boxes opens a dialog with a WebView that shows the matching
 * document. Navigation replaces the content of login_container and adds the step to the back
 * stack.
 */
package ui.register

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import base.BaseFragment
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds.buttonSignUpFourth
import com.brabebex.sodexo.ViewIds.cbEmail
import com.brabebex.sodexo.ViewIds.cbKvvk
import com.brabebex.sodexo.ViewIds.cbPhone
import com.brabebex.sodexo.ViewIds.cbSms
import com.brabebex.sodexo.ViewIds.checkboxTermOfUse
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.network.requestmodels.RegisterRequestModel
import sms.SmsAuthFragment

class RegisterFourthFragment : BaseFragment() {

    companion object {
        fun newInstance(model: RegisterRequestModel?) =
            RegisterFourthFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("register", model)
                }
            }
    }

    private var registerModel: RegisterRequestModel? = null

    /**
     * Left empty because this screen shows no progress indicator.
     */
    override fun hideProgress() {
    }

    private fun setupViews() {
        requireView().apply {
            // Pre-fill runs only when allowKVKK is non-null, so a fresh model leaves every box
            // unchecked.
            if (registerModel != null) {
                if (registerModel!!.allowKVKK != null) {
                    findViewById<CheckBox>(cbEmail).isChecked = registerModel!!.allowEmail ?: false
                    findViewById<CheckBox>(cbKvvk).isChecked = registerModel!!.allowKVKK ?: false
                    findViewById<CheckBox>(cbPhone).isChecked = registerModel!!.allowPhone ?: false
                    findViewById<CheckBox>(cbSms).isChecked = registerModel!!.allowSms ?: false
                    // The terms checkbox is restored from allowKVKK as well.
                    findViewById<CheckBox>(checkboxTermOfUse).isChecked = registerModel!!.allowKVKK ?: false
                }
            }
            // The pre-fill runs before the change listeners below are attached, so restoring
            // checked boxes does not pop up the document dialogs.
            findViewById<SPButton>(buttonSignUpFourth).setOnClickListener {
                // Choices are written to the model before validation, so a rejected attempt still
                // records them.
                registerModel?.allowKVKK = findViewById<CheckBox>(cbKvvk).isChecked
                registerModel?.allowEmail = findViewById<CheckBox>(cbEmail).isChecked
                registerModel?.allowSms = findViewById<CheckBox>(cbSms).isChecked
                registerModel?.allowPhone = findViewById<CheckBox>(cbPhone).isChecked
                val isTerm = findViewById<CheckBox>(checkboxTermOfUse).isChecked
                val isKVKK = findViewById<CheckBox>(cbKvvk).isChecked

                // Both boxes are required. Each error names the box that is still missing, and the
                // terms box is checked first.
                if (isTerm && isKVKK) {
                    replaceFragment(SmsAuthFragment.newInstance(registerModel))

                } else if(!isTerm){
                    onError("Lütfen Acme Kart Kullanım Sözleşmelesi'ni inceleyip, onaylayın.")

                }else if(!isKVKK){
                    onError("Lütfen Acme Kart Kişisel Verilerin Korunması Kanunu Hakkında Bilgilendirme Metni’ni inceleyip, onaylayın.")
                }else{
                    onError("Lütfen Acme Kart kullanım sözleşmelerini inceleyip, onaylayın.")
                }
            }

            val termsText = "Kullanım Koşulları’nı okudum ve onaylıyorum."
            val termsSpan = SpannableString(termsText)
            // Underlines the first 19 characters of the label; SpannableString throws if a span
            // end is past the text length.
            termsSpan.setSpan(UnderlineSpan(), 0, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


            val kvkkText = "Kişisel Verilerin Korunması Kanunu Hakkında Bilgilendirme Metni’ni okudum ve onaylıyorum."
            val kvkkSpan = SpannableString(kvkkText)
            // Underlines the first 70 characters of this label.
            kvkkSpan.setSpan(UnderlineSpan(), 0, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            findViewById<CheckBox>(checkboxTermOfUse)!!.apply {
                text = termsSpan
            }

            findViewById<CheckBox>(cbKvvk)!!.apply {
                text = kvkkSpan
            }

            // The dialog opens only on a change to checked. Unchecking opens nothing.
            findViewById<CheckBox>(checkboxTermOfUse)!!.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    showTermsWebDialog("https://www.acmekart.example/mobil-kullanici-sozlesmesi")
                }
            }

            findViewById<CheckBox>(cbKvvk)!!.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    showTermsWebDialog("https://www.acmekart.example/mobil-kisisel-verilerin-korunmasi-ve-islenmesine-iliskin-aydinlatma-metni")
                }
            }
        }

    }

    /**
     * Does nothing when the fragment has no context. The OK button dismisses the dialog.
     */
    private fun showTermsWebDialog(url:String){
        context?.apply {
            Dialog(this).apply {
                setContentView(R.layout.dialog_term)
                (findViewById<View>(R.id.wvTerms) as WebView).loadUrl(url)
                (findViewById<View>(R.id.dialogButtonOK) as Button).setOnClickListener { dismiss() }
                show()
            }
        }

    }

    /**
     * commitAllowingStateLoss avoids the exception a normal commit throws after state is saved.
     * addToBackStack lets Back return to this step.
     */
    override fun <T : BaseFragment> replaceFragment(frag: T) {
        activity?.apply {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.login_container, frag)
                addToBackStack("key")
            }.commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the key is missing, registerModel stays null: pre-fill is skipped and the button
            // writes nothing, but it can still navigate.
            registerModel = it.getParcelable("register")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_register_fourth, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
