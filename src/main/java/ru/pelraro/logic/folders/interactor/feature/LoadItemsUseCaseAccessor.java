/*
 * Adapts the UseCaseAccessor callback into a static call on LoadItemsFeatureImpl. The constructor
 * captures an interactor accessor, the list parameters and the feature instance. accessAsync then
 * passes those three values, with the incoming AccessibilityAction, to
 * LoadItemsFeatureImpl.handleAccessibilityAction. The fields are final, so every accessAsync call
 * on one instance reuses the same captured arguments.
 */
package ru.pelraro.logic.folders.interactor.feature;

import ru.pelraro.logic.content.AccessibilityAction;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.ui.fragments.InteractorAccessor;

/**
 * Hands the accessibility action over to the load items feature together with the captured arguments.
 */
public final class LoadItemsUseCaseAccessor implements UseCaseAccessor {
    public final InteractorAccessor interactorAccessor;
    public final ItemsListParams itemsListParams;
    public final LoadItemsFeatureImpl loadItemsFeature;

    public LoadItemsUseCaseAccessor(InteractorAccessor interactorAccessor, ItemsListParams itemsListParams, LoadItemsFeatureImpl loadItemsFeatureImpl) {
        this.interactorAccessor = interactorAccessor;
        this.itemsListParams = itemsListParams;
        this.loadItemsFeature = loadItemsFeatureImpl;
    }

    @Override
    public final void accessAsync(AccessibilityAction it) {
        LoadItemsFeatureImpl.handleAccessibilityAction(this.interactorAccessor, this.itemsListParams, this.loadItemsFeature, it);
    }
}
