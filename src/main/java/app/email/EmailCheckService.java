/*
 * Contract for checking an email given as an EmailRequest. The outcome goes to EmailCheckCallback,
 * either as a CheckUserEmailResponse or as a Throwable with a message string.
 */
package app.email;

import app.brivovex.model.EmailRequest;

import com.brabebex.sodexo.plusapplication.network.responses.CheckUserEmailResponse;

public interface EmailCheckService {
    void checkEmail(EmailRequest emailRequest, EmailCheckCallback callback);

    interface EmailCheckCallback {
        void onSuccess(CheckUserEmailResponse checkUserEmailResponse);
        void onError(Throwable t, String errorMessageResid);

    }
}
