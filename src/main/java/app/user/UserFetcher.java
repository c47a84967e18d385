/*
 * Loads a user for an app token, reporting the user response, or a throwable with a message.
 */
package app.user;

import com.brabebex.sodexo.plusapplication.network.responses.UserResponse;

public interface UserFetcher {

    void fetchUser(String appToken, UserFetchCallback callback);

    interface UserFetchCallback {
        void onUserLoaded(UserResponse user);

        void onUserError(Throwable throwable, String message);
    }
}
