/*
 * Handles the first step of registration by collecting name, surname and birth date. The birthday
 * button opens a date picker and shows the chosen date as its own text. Sign-up reads all three
 * fields back from the views. When none is empty, it packs them into a RegisterRequestModel and
 * replaces this screen with RegisterSecondFragment. A text link shows a dialog explaining why the
 * data must match the identity card.
 */
package app.ui.register

import android.app.AlertDialog
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import base.BaseFragment
import app.email.RegisterSecondFragment
import app.util.DateUtils
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.custom.SPEditText
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.network.requestmodels.RegisterRequestModel

class RegisterFragment : BaseFragment() {
  private var username : String? = null
  private var surname : String? = null
  private var birthDate : String? = null

  companion object RegisterFragmentFactory {
    /**
     * The arguments bundle is empty, because this screen needs no input.
     */
    fun newInstance() : RegisterFragment {
      val fragment = RegisterFragment()

      var args = Bundle()
      fragment.arguments = args

      return fragment
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_register_first, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setupListeners()
  }

  override fun hideProgress() {
    // This screen has no progress indicator
  }

  private fun setupListeners() {
    // The birthday field is a button underlined so that it looks like an entry field.
    this@RegisterFragment
        .view!!
        .findViewById<SPButton>(ViewIds.etUserBirthday)
        .paintFlags = Paint.UNDERLINE_TEXT_FLAG

    this@RegisterFragment.view!!
        .findViewById<SPButton>(ViewIds.buttonSignUpFirst)
        .setOnClickListener {

          username = this@RegisterFragment
                    .view!!
                    .findViewById<SPEditText>(ViewIds.etUsername)
                    .text
                    .toString()

          surname = this@RegisterFragment
                    .view!!
                    .findViewById<SPEditText>(ViewIds.etUserSurname)
                    .text
                    .toString()

          birthDate = this@RegisterFragment
                     .view!!
                     .findViewById<SPButton>(ViewIds.etUserBirthday)
                     .text
                     .toString()

          // All three values were just read from view text, so only empty strings block this step.
          // In that case the click does nothing and shows no message.
          if (username != "" && surname != "" && birthDate != "" && birthDate != null) {
            var registerRequestModel = RegisterRequestModel()

            registerRequestModel.name = username
            registerRequestModel.surname = surname
            registerRequestModel.birthday = birthDate
            replaceFragment(RegisterSecondFragment.newInstance(registerRequestModel))
          }
        }

    this@RegisterFragment.view!!
        .findViewById<SPButton>(ViewIds.etUserBirthday)
        .setOnClickListener {
          // The picked date is both stored and written onto the button. The next sign-up click
          // reads it back from the button text, so the displayed label is what gets sent.
          DateUtils.showDatePicker(context!!) { datePicker: DatePicker, year: Int, month: Int, day: Int ->

            birthDate = DateUtils.formatDateLabel(year, month, day)

            this@RegisterFragment.view!!
                .findViewById<SPButton>(ViewIds.etUserBirthday)
                .text = SpannableStringBuilder(birthDate)
          }
        }

    this@RegisterFragment.view!!
        .findViewById<SPTextView>(ViewIds.tvMernis)
        .setOnClickListener {
          // The message asks the user to enter their name, surname and birth date exactly as
          // written on their identity card.
          AlertDialog
              .Builder(context)
              .setMessage("Acme kartınızın size ait olduğunu doğrulamamız gerekiyor. Lütfen adınızı, soyadınızı ve doğum tarihinizi nüfus cüdanınızda yazıldığı şekilde girin.")
              .setPositiveButton(android.R.string.ok) { dialog, which ->

              }
              .show()
        }
  }

  /**
   * Swaps the fragment in login_container and adds the change to the back stack under "key".
   * commitAllowingStateLoss does not throw after state is saved, but the change can then be lost.
   * With no activity, nothing happens.
   */
  override fun <T : BaseFragment> replaceFragment(frag: T) {
    val trans = activity?.supportFragmentManager?.beginTransaction()

    trans?.replace(R.id.login_container, frag)?.addToBackStack("key")

    trans?.commitAllowingStateLoss()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
