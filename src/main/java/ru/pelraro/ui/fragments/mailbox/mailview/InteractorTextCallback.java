/*
 * Forwards a finished DataManager.Call to MailViewInteractorImpl.addAmpBodyImpl with the
 * interactor and a text string captured at construction.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.content.DataManager;

public final class InteractorTextCallback implements DataManager.Callback {
    public final MailViewInteractorImpl interactor;
    public final String text;

    public InteractorTextCallback(MailViewInteractorImpl interactor, String text) {
        this.interactor = interactor;
        this.text = text;
    }

    /**
     * The text is neither read nor changed here; it reaches the handler exactly as given.
     */
    @Override
    public void handle(DataManager.Call call) {
        MailViewInteractorImpl.addAmpBodyImpl(interactor, text, call);
    }
}
