/*
 * Receives the mail content chosen by DataManager and passes it, with the captured interactor, to
 * MailViewInteractorImpl.handleSelectedContent.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.DataManager;

public final class MessageContentSelectListener implements DataManager.SelectMailContentListener {
    public final MailViewInteractorImpl interactor;

    public MessageContentSelectListener(MailViewInteractorImpl interactor) {
        this.interactor = interactor;
    }

    /**
     * Unlike the Call-based callbacks in this package, this listener gets a MailMessageContent
     * directly and forwards it as is.
     */
    @Override
    public void onMailContentSelected(MailMessageContent content) {
        MailViewInteractorImpl.handleSelectedContent(interactor, content);
    }
}
