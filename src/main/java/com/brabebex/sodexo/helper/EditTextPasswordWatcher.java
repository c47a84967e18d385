/*
 * Sets the right-hand compound drawable of the one EditText it was built with after every edit,
 * using CommonUtils.getPasswordStrengthMessage. An empty message from that call counts as a strong
 * password.
 */
package com.brabebex.sodexo.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.brabebex.sodexo.R;

/**
 * Marks the field's password strength with a tick or a cross on its right; an empty field shows
 * neither.
 */
public class EditTextPasswordWatcher implements TextWatcher {
    private final EditText editText;

    public EditTextPasswordWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text clears all four drawables, so the strength check never runs on an empty
        // string.
        if (s.length() == 0) {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (CommonUtils.getPasswordStrengthMessage(s.toString()).isEmpty()) {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_password, 0);
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross_password, 0);
        }
    }
}
