/*
 * Presenter contract for passing a single text message along.
 */
package app.user;

import base.BasePresenter2;

public interface UserMessageView extends BasePresenter2 {
    void onMessage(String message);
}
