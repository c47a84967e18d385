/*
 * Collects an e-mail address and asks the presenter to send a password-recovery message for it.
 * The presenter reports back through showProgress, hideProgress and showCheckEmailScreen. On
 * success, the fragment replaces itself with CheckEmailFragment inside the login container and
 * passes along the address saved when Reset was tapped. The back button opens LoginActivity.
 */
package forgotpassword

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import app.auth.CheckEmailFragment
import com.brabebex.sodexo.R
import com.brabebex.sodexo.plusapplication.login.LoginActivity
import kotlinx.android.synthetic.main.fragment_forgot_password.*

class ForgotPasswordFragment : BaseFragment(), ForgotPasswordView {
    companion object {
        fun newInstance(): ForgotPasswordFragment {
            val args = Bundle()
            val fragment = ForgotPasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var presenter: RemindPasswordPresenter? = null
    // Set in onResetClick before the request starts, which is what lets showCheckEmailScreen use
    // email!! later.
    private var email: String? = null

    private fun navigateToLogin(view: View) {
        startActivity(Intent(activity, LoginActivity::class.java))
    }

    private fun onResetClick(view: View) {
        email = etEmail.text.toString()

        // text.toString never yields null, so only the empty string leads to the warning dialog;
        // any other text, even spaces, is sent. The cast is needed because remindPassword is
        // declared on RemindPasswordPresenterImpl, not on the presenter interface.
        if (email != null && email != "") {
            (presenter as RemindPasswordPresenterImpl).remindPassword(email!!)
        } else {
            AlertDialog.Builder(context)
                .setTitle("Uyarı")
                .setMessage("E-posta adresini silinecektir emin misiniz ?")
                .setPositiveButton(android.R.string.ok) { dialog: DialogInterface?, which: Int ->
                    onDialogOk(
                        dialog,
                        which
                    )
                }
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
        }
    }

    override fun <T : BaseFragment> replaceFragment(frag: T) {
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        // The back-stack entry lets Back return to this form. commitAllowingStateLoss lets the
        // commit go through even after state has been saved, as can happen when the network reply
        // arrives late, but the change may then be lost on restore.
        transaction?.replace(R.id.login_container, frag)?.addToBackStack("key")
        transaction?.commitAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
    }

    override fun onDestroyView() {
        presenter?.onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = RemindPasswordPresenterImpl(this, RemindPasswordInteractorImpl())
        btnForgotPasswordBack.setOnClickListener { clickedView: View -> navigateToLogin(clickedView) }
        buttonResetPassword.setOnClickListener { clickedView: View -> onResetClick(clickedView) }
    }

    private fun onDialogOk(dialog: DialogInterface?, which: Int) {}

    override fun showProgress() {
        progress_layout.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress_layout.visibility = View.GONE
    }

    override fun showCheckEmailScreen() {
        replaceFragment(CheckEmailFragment.newInstance(email!!))
    }
}
