package com.brabebex.sodexo.core.api.base;

import com.brabebex.sodexo.core.GenericWrapper;

/**
 * What every screen that waits for the card API offers its presenter.
 */
public interface BaseCallback {

    void onError(GenericWrapper wrapper);

    void onShowLoading();

    void onHideLoading();
}
