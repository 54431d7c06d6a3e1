package ru.pelraro.logic.content.sync

import android.content.Context

import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Makes the command that adds a local change of one sync action type: the change in the local
 * database and the pending sync action that sends it.
 */
interface AddActionFactory<P> {
    fun createCommand(context: Context, mailboxContext: MailboxContext, params: P): Command<*, *>
}
