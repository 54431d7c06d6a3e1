package ru.pelraro.ui.fragments.settings;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;

/**
 * Loads all push filters for a subscriber; the filter observers call reload when the stored
 * filters change. The subscriber is held weakly by the listener, so a pending load does not keep
 * a closed screen alive.
 */
public class PushFiltersLoader {
    private final OnFiltersLoadedListener.Subscriber subscriber;
    private final DataManager dataManager;

    public PushFiltersLoader(OnFiltersLoadedListener.Subscriber subscriber, DataManager dataManager) {
        this.subscriber = subscriber;
        this.dataManager = dataManager;
    }

    public void load() {
        dataManager.loadAllFilters(new OnFiltersLoadedListener(subscriber));
    }

    public void reload() {
        load();
    }
}
