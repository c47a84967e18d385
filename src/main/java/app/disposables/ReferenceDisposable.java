/*
 * Disposable that holds a non-null value in an AtomicReference, with null marking the disposed
 * state. Disposing swaps the value for null and passes the old value to onDisposed.
 */
package app.disposables;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.atomic.AtomicReference;

abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {

    private static final long serialVersionUID = 6537757548749041217L;

    ReferenceDisposable(T value) {
        super(ObjectHelper.requireNonNull(value, "value is null"));
    }

    protected abstract void onDisposed(T value);

    @Override
    public final void dispose() {
        // The plain get skips the atomic swap once disposed. getAndSet then lets only one of
        // several racing callers see the value, so onDisposed runs at most once.
        if (get() != null) {
            T v = getAndSet(null);
            if (v != null) {
                onDisposed(v);
            }
        }
    }

    public final boolean isDisposed() {
        return get() == null;
    }
}
