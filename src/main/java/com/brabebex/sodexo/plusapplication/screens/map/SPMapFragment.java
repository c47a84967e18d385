package com.brabebex.sodexo.plusapplication.screens.map;

import android.view.View;

import com.google.android.gms.maps.SupportMapFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import base.BaseView;

public final class SPMapFragment extends SupportMapFragment implements BaseView {
    public Map<Integer, View> viewCache;

    public SPMapFragment() {
        this.viewCache = new LinkedHashMap<>();
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
