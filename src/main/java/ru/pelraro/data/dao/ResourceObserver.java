package ru.pelraro.data.dao;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Hears of changes to the content types (MIME types of the mailbox provider) it names: a change,
 * an invalidation, or a clean-up of the cache behind them. Each callback does nothing unless
 * overridden.
 */
public class ResourceObserver {

    private final Collection<String> observerTypes;

    public ResourceObserver(String... observerTypes) {
        this.observerTypes = Collections.unmodifiableList(Arrays.asList(observerTypes));
    }

    public Collection<String> getObserverTypes() {
        return observerTypes;
    }

    public void onChanged() {
    }

    public void onInvalidated() {
    }

    public void onCleanedUp() {
    }
}
