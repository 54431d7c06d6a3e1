/*
 * Receives counters from the counter-calculation use case and forwards them unchanged to the
 * folder items interactor through its static publishCounters.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.logic.usecase.CalculateCounterUseCase;

public final class FolderItemsCountersListener implements CalculateCounterUseCase.Listener {
    public final FolderItemsInteractorImpl interactor;

    public FolderItemsCountersListener(FolderItemsInteractorImpl folderItemsInteractorImpl) {
        this.interactor = folderItemsInteractorImpl;
    }

    @Override
    public final void onCountersLoaded(CalculateCounterUseCase.Counters counters) {
        FolderItemsInteractorImpl.publishCounters(this.interactor, counters);
    }
}
