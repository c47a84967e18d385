/*
 * Process-wide Observable, created eagerly, that broadcasts event strings to every registered
 * observer; the private constructor keeps it to one instance.
 */
package com.brabebex.sodexo;

import java.util.Observable;

public class EventNotifier extends Observable {

    private static EventNotifier instance = new EventNotifier();

    public static EventNotifier getInstance() {
        return instance;
    }

    public void publish(String event) {
        synchronized (this) {

            // notifyObservers does nothing unless the changed flag is set, so setChanged must come
            // first; the lock keeps concurrent publishes from interleaving.
            setChanged();
            notifyObservers(event);
        }
    }

    private EventNotifier() {
        super();
    }



}
