/*
 * Takes a recovery-email request and answers through the listener, either with the response or
 * with the throwable and a message.
 */
package forgotpassword;

import app.brivovex.model.RecoveryEmailRequest;

import com.brabebex.sodexo.plusapplication.network.responses.RemindPasswordResponse;

public interface RemindPasswordInteractor {
    void remindPassword(RecoveryEmailRequest requestModel, RemindPasswordListener listener);

    interface RemindPasswordListener {
        void onSuccess(RemindPasswordResponse response);

        void onError(Throwable throwable, String message);
    }
}
