/*
 * Pairs a payload with the Class object for its type and renders both in a readable string.
 */
package app.events;

public class Event<T> {

    private Class<T> type;
    private T payload;

    @Override
    public String toString() {
        return String.format("Event{type: %s, payload: %s}", type, payload);
    }

    public Class<T> getType() {
        return type;
    }
}
