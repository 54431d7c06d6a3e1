package ru.pelraro.data.cache;

/**
 * Something whose change notifications can be held back: between {@link #lock()} and the matching
 * {@link #unlock()} (locks may nest) it sends none, and the last unlock lets them out.
 */
public interface NotificationLockable {

    void lock();

    void unlock();
}
