/*
 * Bridges a DataManager callback for a send-message listener to NewMailInteractorImpl. The
 * interactor captured at construction goes, with each incoming call, to the static
 * onSendMessageRequested.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter;

import ru.pelraro.logic.content.DataManager;

public final class NewMailLoadCallback implements DataManager.Callback<DataManager.SendMessageListener> {
    public final NewMailInteractorImpl interactor;

    public NewMailLoadCallback(NewMailInteractorImpl newMailInteractorImpl) {
        this.interactor = newMailInteractorImpl;
    }

    @Override
    public final void handle(DataManager.Call<DataManager.SendMessageListener> call) {
        NewMailInteractorImpl.onSendMessageRequested(this.interactor, call);
    }
}
