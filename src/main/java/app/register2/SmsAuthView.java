/*
 * Declares the SMS sign-up screen's callbacks for SMS-send data, an auth result and a login.
 */
package app.register2;

import base.BaseView;

import models.AuthResult;
import models.SendSmsData;

public interface SmsAuthView extends BaseView {
    void onEvent(SendSmsData data);

    void onAuthResult(AuthResult authResult);

    void onLoginSuccess(AuthResult authResult);
}
