package queue;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Bounded queue for exactly one producer thread and one consumer thread; null is refused because
 * it marks a free slot.
 */
public final class SpscArrayQueue<E> extends BaseSpscArrayQueue<E> {

	/**
	 * Upper bound on the look-ahead, settable through a system property and 4096 by default.
	 */
	private static final Integer MAX_LOOK_AHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);

	final AtomicLong producerIndex = new AtomicLong();
	/**
	 * @see SpscArrayQueue#MAX_LOOK_AHEAD_STEP
	 */
	final int lookAheadStep;
	protected long producerLookAhead;
	final AtomicLong consumerIndex = new AtomicLong();

	public SpscArrayQueue(final int capacity) {
		super(capacity);
		// Uses the requested capacity, not the rounded one: capacity 10 gives step 2, and capacity
		// 3 gives 0, which checks the target slot on every offer.
		this.lookAheadStep = Math.min(capacity / 4, MAX_LOOK_AHEAD_STEP);
	}

	@Override
	public boolean offer(final E message) {
		if (null == message) {
			throw new NullPointerException("Null is not a valid element");
		}
		final AtomicReferenceArray<E> localBuffer = buffer;
		final int localMask = mask;
		final long pIndex = producerIndex.get();
		int offset = maskIndexWith(pIndex, localMask);
		// Below producerLookAhead, slots are known free, because only this producer fills them and
		// the consumer only empties them.
		if (pIndex >= producerLookAhead) {
			long lookAheadElementOffset = pIndex + lookAheadStep;
			if (null == loadElement(localBuffer, maskIndexWith(lookAheadElementOffset, localMask))) {
				// The slot lookAheadStep ahead is free, so the free-slot check can be skipped until that index.
				producerLookAhead = lookAheadElementOffset;
			} else {
				// Look-ahead slot is taken: only fail when the target slot itself is still occupied.
				if (null != loadElement(localBuffer, offset)) {
					return false;
				}
			}
		}
		// The index moves before the element is stored, so size() and isEmpty() can count an item
		// that poll() still sees as null.
		setProducerIndex(pIndex + 1);
		// StoreStore
		storeElement(localBuffer, offset, message);
		return true;
	}

	@Override
	public E poll() {
		final long cIndex = getConsumerIndex();
		final int offset = maskIndex(cIndex);
		final AtomicReferenceArray<E> localBuffer = buffer;
		final E message = loadElement(localBuffer, offset);
		// Emptiness is judged by the slot, not the indices, so an item offered but not yet stored
		// reads as empty.
		if (null == message) {
			return null;
		}
		// The slot is cleared last, and the producer treats a slot as free only after it reads
		// null.
		setConsumerIndex(cIndex + 1);
		storeElement(localBuffer, offset, null);
		return message;
	}

	/**
	 * Returns the difference between the producer and the consumer index.
	 *
	 * @return the consumer/producer index difference
	 */
	@Override
	public int size() {
		// It is possible for a thread to be interrupted or reschedule between the read of the producer and
		// consumer indices, therefore protection is required to ensure size is within valid range. In the
		// event of concurrent polls/offers to this method the size is OVER estimated as we read consumer
		// index BEFORE the producer index.
		long after = getConsumerIndex();
		while (true) {
			final long before = after;
			final long currentProducerIndex = getProducerIndex();
			after = getConsumerIndex();
			if (before == after) {
				// The result is at most the capacity, so the int cast does not overflow.
				return (int) (currentProducerIndex - after);
			}
		}
	}

	private long getConsumerIndex() {
		return consumerIndex.get();
	}

	private long getProducerIndex() {
		return producerIndex.get();
	}

	private void setConsumerIndex(long index) {
		consumerIndex.lazySet(index);
	}

	private void setProducerIndex(long index) {
		producerIndex.lazySet(index);
	}

	@Override
	public boolean isEmpty() {
		// Can report non-empty while poll() still returns null for a moment.
		return getProducerIndex() == getConsumerIndex();
	}

	@Override
	public E peek() {
		// Reads without removing anything; returns null when the queue is empty.
		return elementAt(maskIndex(consumerIndex.get()));
	}

}
