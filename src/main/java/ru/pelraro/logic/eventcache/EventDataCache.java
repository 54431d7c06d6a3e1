package ru.pelraro.logic.eventcache;

import ru.pelraro.util.log.Log;

/**
 * Keeps the last data an event delivered, so that a listener that comes later (a recreated
 * screen) is given it at once, and a listener is not told again of data it already has.
 */
public interface EventDataCache<L> {

    void clear(Log log);

    /**
     * A listener that fills the cache and notifies the given one only of changed data.
     */
    L wrapListener(Log log, L listener);

    void notifyCached(Log log, L listener);
}
