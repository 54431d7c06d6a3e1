/*
 * Ties an interactor to a DataManager callback. When the data manager hands back a call, the
 * interactor's static load-attach step runs with that call.
 */
package ru.pelraro.ui.attachmentsgallery;

import ru.pelraro.logic.content.DataManager;

public final class BaseAttachInteractorCancelableCallback implements DataManager.Callback {
    public final BaseAttachInteractor interactor;

    public BaseAttachInteractorCancelableCallback(BaseAttachInteractor interactor) {
        this.interactor = interactor;
    }

    @Override // ru.pelraro.logic.content.DataManager.Callback
    public final void handle(DataManager.Call call) {
        BaseAttachInteractor.callLoadAttach(this.interactor, call);
    }
}
