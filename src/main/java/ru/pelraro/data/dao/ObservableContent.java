package ru.pelraro.data.dao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lets {@link ContentObserver}s hear of the changes that a {@link ResourceObservable} announces
 * for their content types: a change or an invalidation means the content must be loaded again; a
 * clean-up does not.
 */
public class ObservableContent {

    private final ResourceObservable observable;
    private final Map<ContentObserver, ResourceObserver> registered = new ConcurrentHashMap<>();

    public ObservableContent(ResourceObservable observable) {
        this.observable = observable;
    }

    /**
     * Starts telling the observer of changes; an observer already observing stays registered once.
     */
    public void observe(final ContentObserver observer) {
        ResourceObserver resourceObserver = new ResourceObserver(observer.getContentTypes()) {
            @Override
            public void onChanged() {
                observer.onContentChanged();
            }

            @Override
            public void onInvalidated() {
                observer.onContentChanged();
            }
        };
        if (registered.putIfAbsent(observer, resourceObserver) == null) {
            observable.registerObserver(resourceObserver);
        }
    }

    public void release(ContentObserver observer) {
        ResourceObserver resourceObserver = registered.remove(observer);
        if (resourceObserver != null) {
            observable.unregisterObserver(resourceObserver);
        }
    }
}
