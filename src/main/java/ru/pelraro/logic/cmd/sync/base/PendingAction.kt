package ru.pelraro.logic.cmd.sync.base

import android.content.Context

import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Stored sync actions replayed together: the preparation command sends them to the server (none
 * when there is nothing to send); the command runs once that succeeded and drops them, with their
 * records, from the database.
 */
interface PendingAction {

    fun createCommand(context: Context): Command<*, *>

    fun createPreparationCommand(context: Context, mailboxContext: MailboxContext): Command<*, *>?
}
