package app.user;

import mvp.BasePresenter2;

public interface UserMessageView extends BasePresenter2 {
    void onMessage(String message);
}
