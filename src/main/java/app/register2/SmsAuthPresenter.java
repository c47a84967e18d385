/*
 * Declares the SMS sign-up presenter's two actions: submitting a phone number and registering a
 * user.
 */
package app.register2;

import base.BasePresenter2;

import com.brabebex.sodexo.plusapplication.network.requestmodels.RegisterRequestModel;

public interface SmsAuthPresenter extends BasePresenter2 {
    void submitPhone(String phone);

    void userRegister(RegisterRequestModel registerRequestModel);
}
