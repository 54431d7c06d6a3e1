/*
 * Forwards a finished DataManager.Call to MailViewInteractorImpl.onWebViewImageLoadingResult with
 * the result type, interactor and image url captured at construction.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.content.DataManager;

public final class WebViewImageLoadCallback implements DataManager.Callback {
    public final MailViewInteractor.WebViewImageLoadingResultType resultType;
    public final MailViewInteractorImpl interactor;
    public final String imageUrl;

    /**
     * Unlike the other callbacks here, the result type comes first in both the constructor and the
     * static call, ahead of the interactor.
     */
    public WebViewImageLoadCallback(MailViewInteractor.WebViewImageLoadingResultType resultType,
                                    MailViewInteractorImpl interactor, String imageUrl) {
        this.resultType = resultType;
        this.interactor = interactor;
        this.imageUrl = imageUrl;
    }

    @Override
    public void handle(DataManager.Call call) {
        MailViewInteractorImpl.onWebViewImageLoadingResult(resultType, interactor, imageUrl, call);
    }
}
