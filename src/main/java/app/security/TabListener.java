package app.security;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks for installed apps that grant or manage root access (su managers, one-click rooting
 * tools). Keeps the name that RootCheckerFactory gives it.
 */
@Deprecated
final class TabListener {

    private static final String[] ROOT_PACKAGES = {
            "com.noshufou.android.su",
            "com.noshufou.android.su.elite",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser",
            "com.yellowes.su",
            "com.topjohnwu.magisk",
            "com.kingroot.kinguser",
            "com.kingo.root",
    };

    private final PackageManager packageManager;

    TabListener(Context context, PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * {@code true} when any of the known root apps is installed.
     */
    boolean hasRootApp() {
        for (String packageName : ROOT_PACKAGES) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException notInstalled) {
                // go on with the next one
            }
        }
        return false;
    }
}
