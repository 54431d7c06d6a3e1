/*
 * Routes DataManager's loaded assets to MailViewInteractorImpl.prepareAmpAssets, adding the
 * interactor and the message id given when the listener was created.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import java.util.List;

import ru.pelraro.logic.content.DataManager;

public final class AssetsLoadedListener implements DataManager.LoadAssetsListener {
    public final MailViewInteractorImpl interactor;
    public final String messageId;

    public AssetsLoadedListener(MailViewInteractorImpl interactor, String messageId) {
        this.interactor = interactor;
        this.messageId = messageId;
    }

    /**
     * The list is raw-typed, so its element types are not checked here.
     */
    @Override
    public void onCompleted(List assets) {
        MailViewInteractorImpl.prepareAmpAssets(interactor, messageId, assets);
    }
}
