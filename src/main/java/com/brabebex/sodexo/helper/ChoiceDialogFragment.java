/*
 * Title and choices travel in the fragment's arguments, which the framework keeps when it
 * recreates the fragment. The listener and target view are plain fields, so they exist only after
 * setListener is called on this same instance. A tap closes the AlertDialog. The listener then
 * gets the tapped index, the text at that index and the view, in that order.
 */
package com.brabebex.sodexo.helper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * A titled list to pick one entry from; the pick goes to the listener with the text view it is for.
 */
public class ChoiceDialogFragment extends DialogFragment {
    private OnChoiceSelectedListener listener;
    private TextView view;

    public static ChoiceDialogFragment newInstance(String title, ArrayList<String> choices) {
        ChoiceDialogFragment fragment = new ChoiceDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("choices", choices);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnChoiceSelectedListener listener, TextView view) {
        this.listener = listener;
        this.view = view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The same list fills the rows and resolves the tap. For example, tapping the third row
        // gives which 2 and the text choices.get(2).
        final ArrayList<String> choices = getArguments().getStringArrayList("choices");
        return new AlertDialog.Builder(requireContext())
                .setTitle(getArguments().getString("title"))
                .setItems(choices.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, the tap still closes the dialog but reports
                        // nothing.
                        if (listener != null) {
                            listener.onChoiceSelected(which, choices.get(which), view);
                        }
                    }
                })
                .create();
    }
}
