/*
 * Keeps the folder items params it was built with. On create, it passes them with the per-call
 * factory, folder and pull-for-action dispatcher to
 * CreateItemsDrawerVisitor.getItemsEmptyStateDelegate. Every delegate from one creator shares
 * those same params.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory;
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher;

public final class FolderItemsDelegateCreator implements EmptyStateDelegateCreator {
    public final FolderItemsParams params;

    public FolderItemsDelegateCreator(FolderItemsParams folderItemsParams) {
        this.params = folderItemsParams;
    }

    @Override
    public final EmptyStateDelegate create(EmptyStateDelegateFactory emptyStateDelegateFactory, MailBoxFolder mailBoxFolder, PullForActionDispatcher pullForActionDispatcher) {
        return CreateItemsDrawerVisitor.getItemsEmptyStateDelegate(this.params, emptyStateDelegateFactory, mailBoxFolder, pullForActionDispatcher);
    }
}
