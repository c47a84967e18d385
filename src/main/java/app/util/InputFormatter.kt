/*
 * Text helpers for input fields: a password eye toggle, price formatting, and watchers that put
 * spaces into card and phone numbers as the user types. Both watchers react in onTextChanged. When
 * the field grows to a group boundary, they write the text back with a trailing space and return.
 * That setText triggers the watcher again, and the nested call records the new length, so deleting
 * a space does not add it back.
 */
package app.util

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.brabebex.sodexo.R
import com.brabebex.sodexo.plusapplication.custom.SPEditText
import java.text.DecimalFormat

object InputFormatter {

    /**
     * The ".00" pattern always gives two decimals and no grouping, so 12.5 becomes "12.50" and
     * 1234.5 becomes "1234.50".
     */
    private var decimalFormat = DecimalFormat(".00")

    /**
     * The icon's tag stores the drawable currently shown. Any tag other than ic_eye_open,
     * including none, counts as hidden, so the first tap shows the password. After each switch the
     * cursor is put back at the end of the text.
     */
    fun togglePasswordVisibility(etPassword: SPEditText, ivCurrentState: ImageView) {
        if (ivCurrentState.tag == R.drawable.ic_eye_open) {
            etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            etPassword.setSelection(etPassword.text!!.length)
            ivCurrentState.setImageDrawable(ContextCompat.getDrawable(ivCurrentState.context, R.drawable.ic_eye))
            ivCurrentState.tag = R.drawable.ic_eye
        } else {
            etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            etPassword.setSelection(etPassword.text!!.length)
            ivCurrentState.setImageDrawable(ContextCompat.getDrawable(ivCurrentState.context, R.drawable.ic_eye_open))
            ivCurrentState.tag = R.drawable.ic_eye_open
        }
    }

    fun cardNumberWatcher(editText: EditText): TextWatcher = CardNumberWatcher(editText)

    fun phoneNumberWatcher(editText: EditText): TextWatcher = PhoneNumberWatcher(editText)

    /**
     * Treats null as 0.0 and adds the " TL" suffix.
     */
    fun formatPrice(price: Double?) = decimalFormat.format(price ?: 0.0) + " TL"

    class CardNumberWatcher(private val editText: EditText) : TextWatcher {

        /**
         * The text length seen on the last call that did not insert a space; it tells typing apart
         * from deleting.
         */
        private var previousLength: Int = 0

        override fun afterTextChanged(editable: Editable?) {

        }

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            val length = editText.text?.length

            // 4, 9 and 14 are the ends of the first three four-digit groups once the earlier
            // spaces are counted, giving "1234 5678 9012 3456". Typing the 4th digit (previous 3,
            // length 4) writes "1234 ", and the nested call then records 5.
            if (length == 4 || length == 9 || length == 14) {
                previousLength.let {
                    length?.let {
                        if (previousLength < it) {
                            editText.setText(SpannableStringBuilder("$charSequence "))
                            editText.setSelection((editText.text as SpannableStringBuilder).length)
                            return
                        }
                    }

                }
            }
            // Deleting the space at length 5 leads here (previous 5, length 4), which records 4
            // without adding a space again.
            previousLength = editText.text?.length!!
        }
    }

    class PhoneNumberWatcher(private val editText: EditText) : TextWatcher {

        private var previousLength: Int = 0

        override fun afterTextChanged(editable: Editable?) {

        }

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            val length = editText.text?.length

            when (length) {
                1 -> {
                    // A first character gets a leading "0", so typing "5" gives "05". If the
                    // single remaining character is "0", the field is cleared instead, so the
                    // field never keeps exactly one character.
                    var mCharSequence = "0$charSequence"
                    if (charSequence!!.toString() == "0")
                        mCharSequence = ""
                    editText.setText(SpannableStringBuilder(mCharSequence))
                    editText.setSelection((editText.text as SpannableStringBuilder).length)
                    return
                }
                // With the leading zero, 4 and 8 are where the groups end, giving "0532 123
                // 4567"-shaped text when the user is typing forward.
                4,8 -> {
                    previousLength.let {
                        length?.let {
                            if (previousLength < it) {
                                editText.setText(SpannableStringBuilder("$charSequence "))
                                editText.setSelection((editText.text as SpannableStringBuilder).length)
                                return
                            }
                        }

                    }
                }
            }
            previousLength = editText.text?.length!!
        }
    }
}
