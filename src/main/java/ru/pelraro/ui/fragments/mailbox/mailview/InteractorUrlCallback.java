/*
 * Forwards a finished DataManager.Call to MailViewInteractorImpl.addAmpAssetsImpl, adding the
 * interactor and url captured at construction.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.content.DataManager;

public final class InteractorUrlCallback implements DataManager.Callback {
    public final MailViewInteractorImpl interactor;
    public final String url;

    public InteractorUrlCallback(MailViewInteractorImpl interactor, String url) {
        this.interactor = interactor;
        this.url = url;
    }

    /**
     * The url passes through untouched, with no parsing or checks in this class.
     */
    @Override
    public void handle(DataManager.Call call) {
        MailViewInteractorImpl.addAmpAssetsImpl(interactor, url, call);
    }
}
