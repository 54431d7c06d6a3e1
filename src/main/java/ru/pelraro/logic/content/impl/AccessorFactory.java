package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.PersistentHolderAccessor;
import ru.pelraro.logic.content.UseCaseAccessor;

/**
 * Makes the accessors the repositories run their access checks through: each one reports a failed
 * check through the holder of the request that started the load.
 */
public class AccessorFactory {

    @NonNull
    private final DataManager dataManager;

    public AccessorFactory(@NonNull DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public <E> UseCaseAccessor getAccessor(@NonNull AccessCallBackHolder holder) {
        return new PersistentHolderAccessor(holder, dataManager);
    }
}
