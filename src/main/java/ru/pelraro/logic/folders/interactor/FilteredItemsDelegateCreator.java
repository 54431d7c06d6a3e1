/*
 * Holds filtered-folder params fixed at construction. create passes them, together with the
 * factory, folder and pull-for-action dispatcher supplied per call, to
 * CreateItemsDrawerVisitor.getFilteredEmptyStateDelegate. The params are reused unchanged for
 * every delegate it creates, so a different filter needs a new creator.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory;
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher;

public final class FilteredItemsDelegateCreator implements EmptyStateDelegateCreator {
    public final FilteredFolderItemsParams params;

    public FilteredItemsDelegateCreator(FilteredFolderItemsParams filteredFolderItemsParams) {
        this.params = filteredFolderItemsParams;
    }

    @Override
    public final EmptyStateDelegate create(EmptyStateDelegateFactory emptyStateDelegateFactory, MailBoxFolder mailBoxFolder, PullForActionDispatcher pullForActionDispatcher) {
        return CreateItemsDrawerVisitor.getFilteredEmptyStateDelegate(this.params, emptyStateDelegateFactory, mailBoxFolder, pullForActionDispatcher);
    }
}
