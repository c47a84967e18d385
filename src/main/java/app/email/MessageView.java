/*
 * Extends BasePresenter2 with a single method that shows a message string.
 */
package app.email;

import base.BasePresenter2;

public interface MessageView extends BasePresenter2 {
    void showMessage(String message);
}
