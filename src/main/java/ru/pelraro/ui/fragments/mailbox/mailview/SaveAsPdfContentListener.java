/*
 * Passes content selected by DataManager to MailViewInteractorImpl.handleSaveAsPdfContent with the
 * captured interactor.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.DataManager;

public final class SaveAsPdfContentListener implements DataManager.SelectMailContentListener {
    public final MailViewInteractorImpl interactor;

    public SaveAsPdfContentListener(MailViewInteractorImpl interactor) {
        this.interactor = interactor;
    }

    /**
     * This is the same listener type as MessageContentSelectListener, but it routes to the PDF
     * handler instead of handleSelectedContent.
     */
    @Override
    public void onMailContentSelected(MailMessageContent content) {
        MailViewInteractorImpl.handleSaveAsPdfContent(interactor, content);
    }
}
