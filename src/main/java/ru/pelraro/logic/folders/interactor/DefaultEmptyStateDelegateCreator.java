/*
 * Stateless singleton EmptyStateDelegateCreator. It passes the factory, folder and pull-for-action
 * dispatcher straight to CreateItemsDrawerVisitor.getFolderEmptyStateDelegate and returns the
 * result. Unlike the creators that carry folder params, it holds no parameters of its own.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory;
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher;

public final class DefaultEmptyStateDelegateCreator implements EmptyStateDelegateCreator {
    public static final DefaultEmptyStateDelegateCreator INSTANCE = new DefaultEmptyStateDelegateCreator();

    private DefaultEmptyStateDelegateCreator() {
    }

    @Override
    public final EmptyStateDelegate create(EmptyStateDelegateFactory emptyStateDelegateFactory, MailBoxFolder mailBoxFolder, PullForActionDispatcher pullForActionDispatcher) {
        return CreateItemsDrawerVisitor.getFolderEmptyStateDelegate(emptyStateDelegateFactory, mailBoxFolder, pullForActionDispatcher);
    }
}
