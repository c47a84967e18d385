/*
 * Gson reads the data object into three text fields, and each getter turns one into a boolean that
 * is true only when the text equals "true".
 */
package permissions;

import com.brabebex.sodexo.core.GenericWrapper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getUserPermissions / setUserPermissionsNew: the user's communication preferences, one
 * "true"/"false" text per channel.
 */
public class UserPermissionsWrapper extends GenericWrapper {

    @Expose
    @SerializedName("data")
    private Permissions data;

    public Permissions getData() {
        return data;
    }

    public static class Permissions {
        @Expose
        private String email;

        @Expose
        private String sms;

        @Expose
        private String call;

        public boolean isEmail() {
            // Comparing from the literal side makes a missing field read as false instead of
            // throwing; any other text, such as "TRUE" or "1", also reads false.
            return "true".equals(email);
        }

        public boolean isSms() {
            return "true".equals(sms);
        }

        public boolean isCall() {
            return "true".equals(call);
        }
    }
}
