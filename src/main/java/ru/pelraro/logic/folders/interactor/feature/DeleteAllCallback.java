package ru.pelraro.logic.folders.interactor.feature;

import ru.pelraro.logic.content.DataManager;

/**
 * Passes the result of the "delete all" call back to the items actions feature.
 */
public final class DeleteAllCallback implements DataManager.Callback {
    public final ItemsActionsFeatureImpl itemsActionsFeature;

    public DeleteAllCallback(ItemsActionsFeatureImpl itemsActionsFeature) {
        this.itemsActionsFeature = itemsActionsFeature;
    }

    @Override
    public final void handle(DataManager.Call it) {
        // Holds no state of its own; the feature instance captured at construction receives every
        // call result.
        ItemsActionsFeatureImpl.onDeleteAllCall(this.itemsActionsFeature, it);
    }
}
