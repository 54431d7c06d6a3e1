/*
 * Adapts the data manager's context-changed callback to the folder items interactor. Each new
 * mailbox context is forwarded to the interactor's static handleContextChange.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;

public final class FolderItemsContextListener implements DataManager.ContextChangedListener {
    public final FolderItemsInteractorImpl interactor;

    public FolderItemsContextListener(FolderItemsInteractorImpl folderItemsInteractorImpl) {
        this.interactor = folderItemsInteractorImpl;
    }

    @Override
    public final void onContextChanged(MailboxContext mailboxContext) {
        FolderItemsInteractorImpl.handleContextChange(this.interactor, mailboxContext);
    }
}
