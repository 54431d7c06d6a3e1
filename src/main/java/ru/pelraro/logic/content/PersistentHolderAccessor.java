package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

/**
 * Gives every action of a use case the same holder, the one the use case was made with: a failed
 * check is reported through it.
 */
public class PersistentHolderAccessor implements UseCaseAccessor {

    @NonNull
    private final AccessCallBackHolder holder;
    @NonNull
    private final DataManager dataManager;

    public PersistentHolderAccessor(@NonNull AccessCallBackHolder holder, @NonNull DataManager dataManager) {
        this.holder = holder;
        this.dataManager = dataManager;
    }

    @Override
    public void accessAsync(AccessibilityAction action) {
        try {
            action.access(holder);
        } catch (AccessibilityException e) {
            SimpleAccessor.notifyHolder(holder, dataManager, e);
        }
    }
}
