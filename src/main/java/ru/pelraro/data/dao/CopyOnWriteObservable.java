package ru.pelraro.data.dao;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps its observers in a copy-on-write list, so they can be notified while others register or
 * unregister. Registering an observer twice, or unregistering one that is not registered, is an
 * IllegalStateException.
 */
public abstract class CopyOnWriteObservable<T> {

    private final List<T> observers = new CopyOnWriteArrayList<>();

    public void registerObserver(T observer) {
        synchronized (observers) {
            if (observers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            observers.add(observer);
        }
    }

    public void unregisterObserver(T observer) {
        synchronized (observers) {
            if (!observers.remove(observer)) {
                throw new IllegalStateException("Observer " + observer + " was not registered.");
            }
        }
    }

    public void unregisterAll() {
        synchronized (observers) {
            observers.clear();
        }
    }

    public List<T> getObservers() {
        return observers;
    }
}
