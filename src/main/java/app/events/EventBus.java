/*
 * Contract for registering a handler that accepts events of a given class.
 */
package app.events;

import com.google.firebase.events.EventHandler;

public interface EventBus {
    <T> void subscribe(Class<T> type, EventHandler<? super T> subscriber);
}
