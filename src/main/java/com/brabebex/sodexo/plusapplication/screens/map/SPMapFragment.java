/*
 * Combines a Google map fragment with the BaseView contract. The loading calls route to the empty
 * progress hooks, and all three error entry points funnel into onError, which shows a plain dialog
 * with an OK button. It keeps a map of views keyed by integer that is emptied whenever the
 * fragment's view is destroyed.
 */
package com.brabebex.sodexo.plusapplication.screens.map;

import android.view.View;

import android.app.AlertDialog;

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
        // Cleared after super.onDestroyView so cached views do not outlive the fragment's view
        // hierarchy.
        clearViewCache();
    }

    // As a Plus view: the map shows no progress of its own, and errors show in a dialog.
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onError(String message) {
        // Without an attached context no dialog can be built, so the message is dropped while the
        // fragment is detached.
        if (getContext() != null) {
            new AlertDialog.Builder(getContext()).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    @Override
    public void showError(String message) {
        onError(message);
    }

    @Override
    public void showErrorMessage(String message) {
        onError(message);
    }
}
