/*
 * Stateless singleton whose create returns CreateItemsDrawerVisitor.getVirtualDecoration. The
 * private constructor keeps INSTANCE the only object.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.ui.fragments.mailbox.MailsDecoration;
import ru.pelraro.ui.fragments.mailbox.MailsDecorationCreator;

public final class ThreadMailsDecorationCreator implements MailsDecorationCreator {
    public static final ThreadMailsDecorationCreator INSTANCE = new ThreadMailsDecorationCreator();

    private ThreadMailsDecorationCreator() {
    }

    @Override
    public final MailsDecoration create() {
        return CreateItemsDrawerVisitor.getVirtualDecoration();
    }
}
