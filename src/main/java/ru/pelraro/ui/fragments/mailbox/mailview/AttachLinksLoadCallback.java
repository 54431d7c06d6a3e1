/*
 * Turns a finished DataManager.Call into a call to MailViewInteractorImpl.handleAttachLinks with
 * the interactor captured at construction, keeping no other state.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.content.DataManager;

public final class AttachLinksLoadCallback implements DataManager.Callback {
    public final MailViewInteractorImpl interactor;

    public AttachLinksLoadCallback(MailViewInteractorImpl interactor) {
        this.interactor = interactor;
    }

    @Override
    public void handle(DataManager.Call call) {
        MailViewInteractorImpl.handleAttachLinks(interactor, call);
    }
}
