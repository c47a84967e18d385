/*
 * The login screen's presenter, which starts a login from an email and password.
 */
package login;

import base.BasePresenter2;

public interface LoginPresenter extends BasePresenter2 {
    void login(String email, String password);
}
