/*
 * Stateless singleton whose create returns the decoration from
 * CreateItemsDrawerVisitor.getThreadDecoration. This lets it be passed wherever a
 * MailsDecorationCreator is expected.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.ui.fragments.mailbox.MailsDecoration;
import ru.pelraro.ui.fragments.mailbox.MailsDecorationCreator;

public final class CounterMailsDecorationCreator implements MailsDecorationCreator {
    public static final CounterMailsDecorationCreator INSTANCE = new CounterMailsDecorationCreator();

    private CounterMailsDecorationCreator() {
    }

    @Override
    public final MailsDecoration create() {
        return CreateItemsDrawerVisitor.getThreadDecoration();
    }
}
