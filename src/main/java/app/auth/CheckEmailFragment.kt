/*
 * Screen shown with an email address after a password-reset request: it reads the address from its
 * arguments and writes a message asking the user to follow the link sent there. Its single button
 * opens the login activity. The message needs the view, so it is written in onViewCreated, after
 * onCreate has stored the email.
 */
package app.auth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.login.LoginActivity

class CheckEmailFragment : BaseFragment() {

    private var email: String? = null


    companion object CheckEmailFactory {
        /**
         * The address is stored under "email" and read back in onCreate, and a missing argument
         * leaves email null in the message.
         */
        fun newInstance(email: String): CheckEmailFragment {
            return CheckEmailFragment().apply {
                arguments = Bundle().apply {
                    putString("email", email)
                }
            }
        }
    }

    private fun showEmailMessage() {
        requireView().findViewById<SPTextView>(ViewIds.tvEmailText).text ="Yeni şifre belirleyebilmeniz için  \"${email}\" adresine gönderdiğimiz e-postadaki bağlantıya tıklamanız gerekmektedir."
    }

    /**
     * Starts LoginActivity with a plain intent and no flags, leaving this screen's activity in
     * place.
     */
    private fun goToLogin(view: View) {
        val intent=Intent(activity, LoginActivity::class.java)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            email = it.getString("email")
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_check_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showEmailMessage()

        requireView().findViewById<SPButton>(ViewIds.buttonSignUpFirst).setOnClickListener(this::goToLogin)
    }

    /**
     * Overrides the base fragment's hideProgress with no action.
     */
    override fun hideProgress() {

    }

}
