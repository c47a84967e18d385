/*
 * A BaseView with one extra step: showing the check-email screen.
 */
package forgotpassword;

import base.BaseView;

public interface ForgotPasswordView extends BaseView {
    void showCheckEmailScreen();
}
