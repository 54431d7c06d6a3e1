package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher

/**
 * Picks the factory method for one kind of mail list; folder and dispatcher are null where the
 * list has none (a thread).
 */
fun interface EmptyStateDelegateCreator {
    fun create(factory: EmptyStateDelegateFactory, folder: MailBoxFolder?, pullForActionDispatcher: PullForActionDispatcher?): EmptyStateDelegate
}
