package com.brabebex.sodexo.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager without predictive item animations, so rows appended to or
 * removed from a paged list while it scrolls don't trip RecyclerView's consistency check.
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
