package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context

import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Makes one command that sends several stored local changes; matches tells whether a record can
 * be sent together with the first one of a batch.
 */
interface MultipleCommandCreatorWithMatcher<P> {
    fun matches(first: P, param: P): Boolean

    fun createCommand(context: Context, mailboxContext: MailboxContext, params: List<P>): Command<*, *>
}
