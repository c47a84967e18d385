package app.security;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Lets the application create an instance of {@code RootChecker}
 * which will check whether the app is running on a rooted devices.
 */
@Deprecated
public final class RootCheckerFactory {

    private static final AtomicReference checkerRef = new AtomicReference<>(null);

    /**
     * Creates and returns an instance of {@code RootChecker}.
     * <p>
     * @param context Context in which the app is running.
     * @return {@code RootChecker}
     */
    @Deprecated
    @NonNull
    public static RootChecker create(
            @NonNull Context context) {
        return new RuntimeRootChecker(
                context,
                Runtime.getRuntime(),
                new TabListener(context, context.getPackageManager()),
                checkerRef
        );
    }

    /* suppress default constructor */
    private RootCheckerFactory() { }
}
