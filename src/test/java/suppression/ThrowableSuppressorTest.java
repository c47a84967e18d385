/*
 * Checks that both ThrowableSuppressor classes, the one in this package and the one in
 * app.throwable, add an exception to a cause's suppressed list.
 */
package suppression;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Under Robolectric: Build.VERSION read outside the sandbox would break the Robolectric tests after it.
@RunWith(RobolectricTestRunner.class)
public class ThrowableSuppressorTest {

    @Test
    public void bothSuppressorsAttachTheExceptionToTheCause() {
        Throwable cause = new IllegalStateException("cause");
        Throwable direct = new RuntimeException("direct");
        Throwable reflected = new RuntimeException("reflected");
        new ThrowableSuppressor().addSuppressedSafely(cause, direct);
        new app.throwable.ThrowableSuppressor().addSuppressedSafely(cause, reflected);
        // getSuppressed keeps the order of addition, so the direct call's exception comes before
        // the second one.
        assertArrayEquals(new Throwable[]{direct, reflected}, cause.getSuppressed());
    }
}
