/*
 * View contract that adds to BaseView one notice that a request has finished.
 */
package app.email;

import base.BaseView;

public interface EmailVerifyView extends BaseView {
    void onRequestComplete();
}
