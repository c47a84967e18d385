package app.security;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A device counts as rooted when its build is signed with test keys, when an su binary is found
 * (in the usual places, or by running {@code which su}), or when a root app is installed. The su
 * search runs once per process; its answer is kept in the shared reference.
 */
@Deprecated
final class RuntimeRootChecker implements RootChecker {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su",
    };

    private final Runtime runtime;
    private final TabListener rootApps;
    private final AtomicReference<Boolean> suFound;

    @SuppressWarnings("unchecked")
    RuntimeRootChecker(Context context, Runtime runtime, TabListener rootApps, AtomicReference suFound) {
        this.runtime = runtime;
        this.rootApps = rootApps;
        this.suFound = suFound;
    }

    @Deprecated
    @Override
    public boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        Boolean found = suFound.get();
        if (found == null) {
            found = hasSuBinary();
            suFound.compareAndSet(null, found);
        }
        return found || rootApps.hasRootApp();
    }

    private boolean hasSuBinary() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        Process process = null;
        try {
            process = runtime.exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return reader.readLine() != null;
        } catch (IOException noWhich) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
