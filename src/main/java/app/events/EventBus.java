package app.events;

public interface EventBus {
    <T> void subscribe(Class<T> type, Subscriber<? super T> subscriber);
}
