/*
 * Hands each finished DataManager.Call to MailViewInteractorImpl.selectAttachMoneyProtocolImpl
 * together with the interactor captured at construction, keeping no other state.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.content.DataManager;

public final class InteractorLoadCallback implements DataManager.Callback {

    public final MailViewInteractorImpl interactor;

    public InteractorLoadCallback(MailViewInteractorImpl interactor) {
        this.interactor = interactor;
    }

    @Override
    public void handle(DataManager.Call call) {
        MailViewInteractorImpl.selectAttachMoneyProtocolImpl(interactor, call);
    }
}
