/*
 * Checks that PriorityMapping turns each datatransport Priority into an int and back into the same
 * Priority, that HIGHEST maps to 2, and that an unmapped int such as 3 throws
 * IllegalArgumentException.
 */
package app.priority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.android.datatransport.Priority;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriorityMappingTest {

    @Test
    public void everyPriorityRoundTripsAndUnknownValuesThrow() {
        assertEquals(2, PriorityMapping.toValue(Priority.HIGHEST));
        for (Priority priority : Priority.values()) {
            assertEquals(priority, PriorityMapping.fromValue(PriorityMapping.toValue(priority)));
        }
        assertThrows(IllegalArgumentException.class, () -> PriorityMapping.fromValue(3));
    }
}
