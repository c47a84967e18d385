/*
 * Static factories for Disposable: fromRunnable wraps a non-null Runnable in a RunnableDisposable,
 * and empty returns the shared EmptyDisposable instance.
 */
package app.disposables;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

public final class Disposables {

    private Disposables() {
        // Throwing here also blocks instantiation through reflection.
        throw new IllegalStateException("No instances!");
    }

    public static Disposable fromRunnable(Runnable run) {
        ObjectHelper.requireNonNull(run, "run is null");
        return new RunnableDisposable(run);
    }

    public static Disposable empty() {
        return EmptyDisposable.INSTANCE;
    }


}
