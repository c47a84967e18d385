package com.brabebex.sodexo.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager without predictive item animations, so rows that are added and
 * removed around a notifyDataSetChanged (the loading row of a paged list) don't confuse it.
 */
public class NoPredictiveAnimationsLinearLayoutManager extends LinearLayoutManager {

    public NoPredictiveAnimationsLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
