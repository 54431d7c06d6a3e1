/*
 * Turns a DataManager callback into the interactor's static attachments-request step. It passes
 * the interactor captured at construction and the call that the data manager supplies.
 */
package ru.pelraro.ui.attachmentsgallery;

import ru.pelraro.logic.content.DataManager;

public final class PagerAttachmentInteractorCallback implements DataManager.Callback {
    public final PagerAttachmentInteractorImpl interactor;

    public PagerAttachmentInteractorCallback(PagerAttachmentInteractorImpl interactor) {
        this.interactor = interactor;
    }

    @Override // ru.pelraro.logic.content.DataManager.Callback
    public final void handle(DataManager.Call call) {
        PagerAttachmentInteractorImpl.runAttachesRequest(this.interactor, call);
    }
}
