package ru.pelraro.logic.folders.interactor.feature;

import ru.pelraro.logic.content.DataManager;

/**
 * Passes the result of the "mark all read" call back to the items actions feature.
 */
public final class MarkAllReadCallback implements DataManager.Callback {
    public final ItemsActionsFeatureImpl itemsActionsFeature;

    public MarkAllReadCallback(ItemsActionsFeatureImpl itemsActionsFeature) {
        this.itemsActionsFeature = itemsActionsFeature;
    }

    @Override
    public final void handle(DataManager.Call it) {
        // Holds no state of its own; the feature instance captured at construction receives every
        // call result.
        ItemsActionsFeatureImpl.onMarkAllReadCall(this.itemsActionsFeature, it);
    }
}
