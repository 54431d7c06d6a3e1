/*
 * Bridges a DataManager callback for a get-mail-message listener to FilledMailInteractorImpl. The
 * interactor is captured when the callback is built and is passed, with each incoming call, to the
 * static loadMailMessage.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled;

import ru.pelraro.logic.content.DataManager;

public final class LoadMailMessageCallback implements DataManager.Callback<DataManager.GetMailMessageListener> {
    public final FilledMailInteractorImpl interactor;

    public LoadMailMessageCallback(FilledMailInteractorImpl filledMailInteractorImpl) {
        this.interactor = filledMailInteractorImpl;
    }

    @Override
    public final void handle(DataManager.Call<DataManager.GetMailMessageListener> call) {
        FilledMailInteractorImpl.loadMailMessage(this.interactor, call);
    }
}
