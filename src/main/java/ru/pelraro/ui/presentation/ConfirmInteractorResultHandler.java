/*
 * Adapts a DataManager call to OperationConfirmInteractorImpl: each call it handles goes to the
 * static dispatchSenderNamesCall, together with the interactor captured at construction.
 */
package ru.pelraro.ui.presentation;

import ru.pelraro.logic.content.DataManager;

public final class ConfirmInteractorResultHandler implements DataManager.Callback {
    public final OperationConfirmInteractorImpl interactor;

    public ConfirmInteractorResultHandler(OperationConfirmInteractorImpl interactorImpl) {
        this.interactor = interactorImpl;
    }

    @Override
    public final void handle(DataManager.Call call) {
        OperationConfirmInteractorImpl.dispatchSenderNamesCall(this.interactor, call);
    }
}
