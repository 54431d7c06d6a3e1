package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context

import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Makes the command that sends one stored local change (its record) to the server.
 */
interface SingleCommandCreator<P> {
    fun createCommand(context: Context, mailboxContext: MailboxContext, param: P): Command<*, *>
}
