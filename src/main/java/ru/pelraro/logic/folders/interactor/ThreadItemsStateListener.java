/*
 * Listens for thread states produced by the representation-loading use case. Each one is forwarded
 * to the thread items interactor through its static handleThreadState.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.logic.usecase.ThreadState;

public final class ThreadItemsStateListener implements LoadRepresentationUseCase.Listener {
    public final ThreadItemsInteractorImpl interactor;

    public ThreadItemsStateListener(ThreadItemsInteractorImpl threadItemsInteractorImpl) {
        this.interactor = threadItemsInteractorImpl;
    }

    @Override
    public final void onThreadState(ThreadState threadState) {
        ThreadItemsInteractorImpl.handleThreadState(this.interactor, threadState);
    }
}
