/*
 * Collects Disposable resources so they can be disposed together. add, delete and dispose check
 * the volatile disposed flag once without a lock and again inside synchronized(this), so an
 * already-disposed container takes no lock. Once set, the flag never clears: later adds dispose
 * their argument at once and return false, and deletes return false.
 */
package app.disposables;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

import java.util.ArrayList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Created lazily by the first add, then nulled by dispose, which hands the old set to
     * disposeAll.
     */
    OpenHashSet<Disposable> resources;

    volatile boolean disposed;

    /**
     * Unlike delete, this disposes d when the set held it; a d that was not in the set is left
     * untouched.
     */
    @Override
    public boolean remove(Disposable d) {
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;

    }

    @Override
    public boolean add(Disposable d) {
        ObjectHelper.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet<Disposable> set = resources;
                    if (set == null) {
                        set = new OpenHashSet<Disposable>();
                        resources = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed, so d is released instead of being
        // dropped while still live.
        d.dispose();
        return false;
    }


    @Override
    public boolean delete(Disposable d) {
        ObjectHelper.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            OpenHashSet<Disposable> set = resources;
            if (set == null || !set.remove(d)) {
                return false;
            }
        }

        return true;

    }

    /**
     * keys() returns the hash set's backing array, which has null slots that the instanceof check
     * skips. Every resource is disposed even if some throw, but fatal errors rethrow at once. A
     * single failure is rethrown alone, and several are wrapped in a CompositeException.
     */
    void disposeAll(OpenHashSet<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        Object[] array = set.keys();
        for (Object o : array) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new io.reactivex.exceptions.CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        OpenHashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = resources;
            resources = null;
        }

        // Runs outside the lock, so the resources' dispose code never runs while this monitor is
        // held.
        disposeAll(set);
    }

    public boolean isDisposed() {
        return disposed;
    }
}
