package permissions;

import com.brabebex.sodexo.core.GenericWrapper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getUserPermissions / setUserPermissionsNew: the user's communication preferences.
 */
public class UserPermissionsWrapper extends GenericWrapper {

    @Expose
    @SerializedName("email")
    private boolean email;

    @Expose
    @SerializedName("sms")
    private boolean sms;

    @Expose
    @SerializedName("phone")
    private boolean phone;

    public boolean isEmail() {
        return email;
    }

    public boolean isSms() {
        return sms;
    }

    public boolean isPhone() {
        return phone;
    }
}
