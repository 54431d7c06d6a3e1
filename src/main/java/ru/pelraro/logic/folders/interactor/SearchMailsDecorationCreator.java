/*
 * Stateless singleton whose create returns CreateItemsDrawerVisitor.getMailsDecoration. The
 * private constructor keeps INSTANCE the only object.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.ui.fragments.mailbox.MailsDecoration;
import ru.pelraro.ui.fragments.mailbox.MailsDecorationCreator;

public final class SearchMailsDecorationCreator implements MailsDecorationCreator {
    public static final SearchMailsDecorationCreator INSTANCE = new SearchMailsDecorationCreator();

    private SearchMailsDecorationCreator() {
    }

    @Override
    public final MailsDecoration create() {
        return CreateItemsDrawerVisitor.getMailsDecoration();
    }
}
