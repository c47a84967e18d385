/*
 * Declares the sign-up requests: registering a user and sending an SMS to a phone. Each request
 * answers through its own listener.
 */
package app.register2;

import app.brivovex.model.PhoneRequest;

import com.brabebex.sodexo.plusapplication.network.requestmodels.RegisterRequestModel;
import com.brabebex.sodexo.plusapplication.network.responses.RegisterResponse;
import com.brabebex.sodexo.plusapplication.network.responses.SendSmsResponse;

public interface RegisterRepository {
    void register(RegisterRequestModel requestModel, RegisterListener listener);

    void sendSms(PhoneRequest requestModel, SmsListener listener);

    interface RegisterListener {
        void onRegisterSuccess(RegisterResponse response);

        /**
         * RegisterObserver fills message from the throwable's message, or from its toString when
         * that is null.
         */
        void onRegisterError(Throwable throwable, String message);
    }

    interface SmsListener {
        void onSmsSuccess(SendSmsResponse response);

        void onSmsError(Throwable throwable, String message);
    }
}
