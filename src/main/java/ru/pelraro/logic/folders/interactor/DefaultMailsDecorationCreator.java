/*
 * Stateless singleton whose create returns CreateItemsDrawerVisitor.getSearchDecoration. Callers
 * can hold a MailsDecorationCreator and obtain the decoration only when needed.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.ui.fragments.mailbox.MailsDecoration;
import ru.pelraro.ui.fragments.mailbox.MailsDecorationCreator;

public final class DefaultMailsDecorationCreator implements MailsDecorationCreator {
    public static final DefaultMailsDecorationCreator INSTANCE = new DefaultMailsDecorationCreator();

    private DefaultMailsDecorationCreator() {
    }

    @Override
    public final MailsDecoration create() {
        return CreateItemsDrawerVisitor.getSearchDecoration();
    }
}
