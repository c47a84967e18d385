/*
 * Checks the checker from RootCheckerFactory against Robolectric's build tags and package manager.
 * Release-keys with no root-management package reads as not rooted, installing such a package
 * makes it rooted, and test-keys alone also make it rooted.
 */
package app.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class RootCheckerTest {

    @Test
    public void rootAppsAndTestKeysCountAsRooted() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowBuild.setTags("release-keys");
        // A new checker is made for each assertion, so each one sees the build tags and packages
        // as they stand at that moment.
        assertFalse(RootCheckerFactory.create(context).isRooted());

        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        shadowOf(context.getPackageManager()).installPackage(magisk);
        assertTrue(RootCheckerFactory.create(context).isRooted());

        // The package is removed before the last check, so the test-keys tag alone has to produce
        // the rooted result.
        shadowOf(context.getPackageManager()).deletePackage("com.topjohnwu.magisk");
        ShadowBuild.setTags("test-keys");
        assertTrue(RootCheckerFactory.create(context).isRooted());
    }
}
