/*
 * Stateless singleton EmptyStateDelegateCreator. create forwards the factory, folder and
 * pull-for-action dispatcher to CreateItemsDrawerVisitor.getVirtualEmptyStateDelegate and returns
 * its delegate. It has no parameters of its own, so one shared instance serves every caller.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory;
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher;

public final class SearchEmptyStateDelegateCreator implements EmptyStateDelegateCreator {
    public static final SearchEmptyStateDelegateCreator INSTANCE = new SearchEmptyStateDelegateCreator();

    private SearchEmptyStateDelegateCreator() {
    }

    @Override
    public final EmptyStateDelegate create(EmptyStateDelegateFactory emptyStateDelegateFactory, MailBoxFolder mailBoxFolder, PullForActionDispatcher pullForActionDispatcher) {
        return CreateItemsDrawerVisitor.getVirtualEmptyStateDelegate(emptyStateDelegateFactory, mailBoxFolder, pullForActionDispatcher);
    }
}
