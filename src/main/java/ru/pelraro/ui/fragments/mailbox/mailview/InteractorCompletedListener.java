/*
 * Calls MailViewInteractorImpl.prepareAmpMessageIframe with the captured interactor and message id
 * once DataManager signals completion.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.content.DataManager;

public final class InteractorCompletedListener implements DataManager.OnCompleteListener {
    public final MailViewInteractorImpl interactor;
    public final String messageId;

    public InteractorCompletedListener(MailViewInteractorImpl interactor, String messageId) {
        this.interactor = interactor;
        this.messageId = messageId;
    }

    /**
     * The completion signal carries no data, so the message id must be supplied at construction.
     */
    @Override
    public void onCompleted() {
        MailViewInteractorImpl.prepareAmpMessageIframe(interactor, messageId);
    }
}
