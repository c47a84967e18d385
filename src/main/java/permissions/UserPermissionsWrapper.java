package permissions;

import com.brabebex.sodexo.core.GenericWrapper;

/**
 * Reply of getUserPermissions / setUserPermissionsNew: the user's communication preferences.
 */
public class UserPermissionsWrapper extends GenericWrapper {
}
