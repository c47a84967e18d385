/*
 * Two queue orders: first in, first out, or last in, first out.
 */
package app.image.loader;

public enum QueueOrder {

    FIFO,
    LIFO;
}
