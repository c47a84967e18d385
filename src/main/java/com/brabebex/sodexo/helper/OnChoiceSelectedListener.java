package com.brabebex.sodexo.helper;

import android.widget.TextView;

/**
 * Told which entry of a ChoiceDialogFragment was picked, with the text view the pick is for.
 */
public interface OnChoiceSelectedListener {
    void onChoiceSelected(int position, String text, TextView view);
}
