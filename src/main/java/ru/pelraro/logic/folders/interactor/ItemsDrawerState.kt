package ru.pelraro.logic.folders.interactor

import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator
import ru.pelraro.ui.fragments.mailbox.MailsDecorationCreator

/**
 * How a mail list is drawn: its view types, its decoration and its empty state.
 */
data class ItemsDrawerState(
    val viewTypeFactoryCreator: ViewTypeFactoryCreator,
    val mailsDecorationFactory: MailsDecorationCreator,
    val emptyStateCreator: EmptyStateDelegateCreator
)
