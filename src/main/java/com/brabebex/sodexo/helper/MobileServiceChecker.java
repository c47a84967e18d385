/*
 * Asks the package manager about each services package in turn and maps the first one found to a
 * MobileServiceType. NONE is returned when neither package is found.
 */
package com.brabebex.sodexo.helper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells Google's services from Huawei's by the services package that is installed.
 */
public class MobileServiceChecker {

    public static MobileServiceType getMobileServiceType(Context context) {
        // Google is checked first, so a device that has both packages reports GOOGLE.
        if (isInstalled(context, "com.google.android.gms")) {
            return MobileServiceType.GOOGLE;
        }
        if (isInstalled(context, "com.huawei.hwid")) {
            return MobileServiceType.HUAWEI;
        }
        return MobileServiceType.NONE;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
