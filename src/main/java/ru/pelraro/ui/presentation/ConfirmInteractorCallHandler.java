/*
 * Adapts a DataManager call to OperationConfirmInteractorImpl: each call it handles goes to the
 * static dispatchMessagesCountCall, together with the interactor captured at construction.
 */
package ru.pelraro.ui.presentation;

import ru.pelraro.logic.content.DataManager;

public final class ConfirmInteractorCallHandler implements DataManager.Callback {
    public final OperationConfirmInteractorImpl interactor;

    public ConfirmInteractorCallHandler(OperationConfirmInteractorImpl interactorImpl) {
        this.interactor = interactorImpl;
    }

    @Override
    public final void handle(DataManager.Call call) {
        OperationConfirmInteractorImpl.dispatchMessagesCountCall(this.interactor, call);
    }
}
