package com.brabebex.sodexo.helper;

import android.widget.TextView;

/**
 * Told which entry of a ChoiceDialogFragment was picked, with the view the pick is shown in.
 */
public interface OnChoiceSelectedListener {
    void onChoiceSelected(int position, String text, TextView view);
}
