/*
 * Keeps the mailbox folder given at construction, so each DataManager call reaching handle is
 * passed together with that folder to the error resolver's static onRefreshFolderCall.
 */
package ru.pelraro.ui.portal;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.DataManager;

public final class ErrorResolverFolderCallback implements DataManager.Callback {
    public final MailBoxFolder folder;
    public final ErrorResolverImpl resolver;

    public ErrorResolverFolderCallback(ErrorResolverImpl errorResolverImpl, MailBoxFolder mailBoxFolder) {
        this.resolver = errorResolverImpl;
        this.folder = mailBoxFolder;
    }

    @Override
    public final void handle(DataManager.Call call) {
        ErrorResolverImpl.onRefreshFolderCall(this.resolver, this.folder, call);
    }
}
