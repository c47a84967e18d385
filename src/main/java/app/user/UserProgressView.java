package app.user;

import mvp.BaseView;

public interface UserProgressView extends BaseView {
    public void showProgress();

    void hideProgress();

    void showEmpty();
}
