/*
 * Ring buffer base for a single-producer single-consumer queue. Slots live in an
 * AtomicReferenceArray whose length is a power of two, so a long index maps to a slot by masking
 * its low bits. Elements are read with get and written with lazySet. clear polls until nothing is
 * returned and the subclass reports empty, and iteration throws.
 */
package queue;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReferenceArray;

import rx.internal.util.unsafe.Pow2;

abstract class BaseSpscArrayQueue<E> extends AbstractQueue<E> {
	protected final int mask;
	protected final AtomicReferenceArray<E> buffer;

	public BaseSpscArrayQueue(final int capacity) {
		// Capacity 10 rounds up to 16, giving mask 15, so index 17 lands in slot 17 & 15 = 1.
		int actualCapacity = Pow2.roundToPowerOfTwo(capacity);
		mask = actualCapacity - 1;
		buffer = new AtomicReferenceArray<>(actualCapacity);
	}

	protected final int maskIndex(long index) {
		return (mask & (int) index);
	}

	protected final int maskIndexWith(long index, int mask) {
		return (mask & (int) index);
	}

	protected final E elementAt(int index) {
		return loadElement(buffer, index);
	}

	@Override
	public void clear() {
		while ((poll() != null || !isEmpty())) {
		}
	}

	@Override
	public Iterator<E> iterator() {
		throw new UnsupportedOperationException();
	}

	protected final E loadElement(AtomicReferenceArray<E> buffer, int index) {
		return buffer.get(index);
	}

	protected final void storeElement(AtomicReferenceArray<E> buffer, int index, E element) {
		buffer.lazySet(index, element);
	}
}
