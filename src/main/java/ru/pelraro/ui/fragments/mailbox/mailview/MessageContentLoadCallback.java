/*
 * Delivers each finished DataManager.Call to MailViewInteractorImpl.handleMessageContent with the
 * captured interactor and adds nothing else.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.content.DataManager;

public final class MessageContentLoadCallback implements DataManager.Callback {
    public final MailViewInteractorImpl interactor;

    public MessageContentLoadCallback(MailViewInteractorImpl interactor) {
        this.interactor = interactor;
    }

    @Override
    public void handle(DataManager.Call call) {
        MailViewInteractorImpl.handleMessageContent(interactor, call);
    }
}
