/*
 * Stateless singleton EmptyStateDelegateCreator whose create hands the factory, folder and
 * pull-for-action dispatcher to CreateItemsDrawerVisitor.getDefaultEmptyStateDelegate. Since it
 * keeps no state, the shared INSTANCE serves every caller, and the private constructor prevents
 * other instances.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory;
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher;

public final class ThreadEmptyStateDelegateCreator implements EmptyStateDelegateCreator {
    public static final ThreadEmptyStateDelegateCreator INSTANCE = new ThreadEmptyStateDelegateCreator();

    private ThreadEmptyStateDelegateCreator() {
    }

    @Override
    public final EmptyStateDelegate create(EmptyStateDelegateFactory emptyStateDelegateFactory, MailBoxFolder mailBoxFolder, PullForActionDispatcher pullForActionDispatcher) {
        return CreateItemsDrawerVisitor.getDefaultEmptyStateDelegate(emptyStateDelegateFactory, mailBoxFolder, pullForActionDispatcher);
    }
}
