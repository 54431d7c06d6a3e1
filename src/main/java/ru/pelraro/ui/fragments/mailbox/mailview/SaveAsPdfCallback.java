/*
 * Sends each finished DataManager.Call to MailViewInteractorImpl.handleSaveAsPdf with the
 * interactor captured at construction.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.content.DataManager;

public final class SaveAsPdfCallback implements DataManager.Callback {
    public final MailViewInteractorImpl interactor;

    public SaveAsPdfCallback(MailViewInteractorImpl interactor) {
        this.interactor = interactor;
    }

    @Override
    public void handle(DataManager.Call call) {
        MailViewInteractorImpl.handleSaveAsPdf(interactor, call);
    }
}
