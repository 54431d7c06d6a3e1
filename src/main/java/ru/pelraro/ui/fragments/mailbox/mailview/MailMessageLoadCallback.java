/*
 * Delivers each finished DataManager.Call to MailViewInteractorImpl.handleMailMessage with the
 * interactor captured at construction; no other state is kept.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.content.DataManager;

public final class MailMessageLoadCallback implements DataManager.Callback {
    public final MailViewInteractorImpl interactor;

    public MailMessageLoadCallback(MailViewInteractorImpl interactor) {
        this.interactor = interactor;
    }

    @Override
    public void handle(DataManager.Call call) {
        MailViewInteractorImpl.handleMailMessage(interactor, call);
    }
}
