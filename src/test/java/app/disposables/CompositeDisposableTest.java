/*
 * Checks the bookkeeping of a CompositeDisposable. remove disposes an entry and drops it, delete
 * only drops it, dispose runs once, and anything added after dispose is disposed on the spot. A
 * shared counter records how many runnables have run.
 */
package app.disposables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.reactivex.disposables.Disposable;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class CompositeDisposableTest {

    @Test
    public void removeDisposesOnceDeleteDoesNotAndAddAfterDisposeDisposesAtOnce() {
        // Each disposable made by fromRunnable bumps this counter when disposed, so its value is
        // the number of disposals so far.
        AtomicInteger runs = new AtomicInteger();
        CompositeDisposable composite = new CompositeDisposable();
        Disposable removed = Disposables.fromRunnable(runs::incrementAndGet);
        Disposable deleted = Disposables.fromRunnable(runs::incrementAndGet);
        Disposable kept = Disposables.fromRunnable(runs::incrementAndGet);
        assertTrue(composite.add(removed));
        assertTrue(composite.add(deleted));
        assertTrue(composite.add(kept));

        assertTrue(composite.remove(removed));
        // The same disposable is no longer held, so a second remove returns false.
        assertFalse(composite.remove(removed));
        assertTrue(composite.delete(deleted));
        assertFalse(deleted.isDisposed());
        // Only the removed one has run; delete detached its entry without disposing it.
        assertEquals(1, runs.get());

        composite.dispose();
        // The second dispose must not run kept again, so the count stays at 2.
        composite.dispose();
        assertTrue(kept.isDisposed());
        assertEquals(2, runs.get());

        Disposable late = Disposables.fromRunnable(runs::incrementAndGet);
        // Once the composite is disposed, add returns false and disposes the newcomer at once,
        // which makes the count 3.
        assertFalse(composite.add(late));
        assertTrue(late.isDisposed());
        assertEquals(3, runs.get());
    }
}
