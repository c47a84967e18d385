/*
 * Requests a login token for a credentials request, reporting either the parsed LoginResponse or
 * an error with a message.
 */
package login;

import app.brivovex.model.LoginRequest;

import com.brabebex.sodexo.plusapplication.network.responses.LoginResponse;

public interface LoginInteractor {
    void requestToken(LoginRequest requestModel, LoginCallback callback);

    interface LoginCallback {
        void onLoginResponse(LoginResponse response);

        void onError(Throwable throwable, String message);
    }
}
