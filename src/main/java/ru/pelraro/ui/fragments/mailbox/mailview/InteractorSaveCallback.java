/*
 * Hands each finished DataManager.Call to MailViewInteractorImpl.showAttachProtocolSaveDialogImpl
 * together with the captured interactor, holding no other state.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.content.DataManager;

public final class InteractorSaveCallback implements DataManager.Callback {
    public final MailViewInteractorImpl interactor;

    public InteractorSaveCallback(MailViewInteractorImpl interactor) {
        this.interactor = interactor;
    }

    @Override
    public void handle(DataManager.Call call) {
        MailViewInteractorImpl.showAttachProtocolSaveDialogImpl(interactor, call);
    }
}
