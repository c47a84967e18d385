/*
 * Exercises SpscArrayQueue on a single thread: it fills the queue until an offer is refused,
 * drains part of it, refills into the freed slots and then drains everything, checking first-in
 * first-out order throughout.
 */
package queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpscArrayQueueTest {

    @Test
    public void fillsToCapacityThenWrapsAroundInOrder() {
        SpscArrayQueue<Integer> queue = new SpscArrayQueue<>(3);
        // Four offers succeed although the constructor got 3, so the test expects room for four
        // elements.
        for (int i = 1; i <= 4; i++) {
            assertTrue(queue.offer(i));
        }
        assertFalse(queue.offer(5));
        assertEquals(4, queue.size());
        assertEquals(Integer.valueOf(1), queue.poll());
        assertEquals(Integer.valueOf(2), queue.poll());
        // The two polls freed two slots, so 5 and 6 fit, reusing the front of the storage, while 7
        // is refused again.
        assertTrue(queue.offer(5));
        assertTrue(queue.offer(6));
        assertFalse(queue.offer(7));
        for (int i = 3; i <= 6; i++) {
            assertEquals(Integer.valueOf(i), queue.peek());
            assertEquals(Integer.valueOf(i), queue.poll());
        }
        // Polling an empty queue gives null rather than throwing.
        assertNull(queue.poll());
        assertTrue(queue.isEmpty());
    }
}
