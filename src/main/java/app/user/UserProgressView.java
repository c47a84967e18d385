/*
 * View contract for showing or hiding progress and an empty state.
 */
package app.user;

import base.BaseView;

public interface UserProgressView extends BaseView {
    public void showProgress();

    void hideProgress();

    void showEmpty();
}
