/*
 * Turns a DataManager callback into the interactor's static message-content loading step. It hands
 * over the interactor captured at construction along with the call supplied when the callback
 * fires.
 */
package ru.pelraro.ui.attachmentsgallery;

import ru.pelraro.logic.content.DataManager;

public final class PagerAttachmentMessageContentCallback implements DataManager.Callback {
    public final PagerAttachmentInteractorImpl interactor;

    public PagerAttachmentMessageContentCallback(PagerAttachmentInteractorImpl interactor) {
        this.interactor = interactor;
    }

    @Override // ru.pelraro.logic.content.DataManager.Callback
    public final void handle(DataManager.Call call) {
        PagerAttachmentInteractorImpl.callLoadMessageContent(this.interactor, call);
    }
}
