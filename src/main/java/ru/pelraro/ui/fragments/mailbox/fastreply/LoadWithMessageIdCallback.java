/*
 * Data-manager callback that captures a login, the interactor and a message id. When handled, it
 * passes them with the supplied call to the interactor's static requestMessageContent.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

import ru.pelraro.logic.content.DataManager;

public final class LoadWithMessageIdCallback implements DataManager.Callback {
    public final String login;
    public final FastReplyInteractorImpl interactor;
    public final String messageId;
    /**
     * The constructor takes its arguments as login, interactor, then messageId, and the forwarded
     * call uses that same order.
     */
    public LoadWithMessageIdCallback(String login, FastReplyInteractorImpl fastReplyInteractorImpl, String messageId) {
        this.login = login;
        this.interactor = fastReplyInteractorImpl;
        this.messageId = messageId;
    }
    @Override
    public final void handle(DataManager.Call call) {
        FastReplyInteractorImpl.requestMessageContent(this.login, this.interactor, this.messageId, call);
    }
}
