/*
 * Turns KarmaParams into a single unsubscribe record tied to the current account's login and
 * queues it as a sync action of the unsubscribe type.
 */
package ru.pelraro.logic.content.sync

import android.content.Context

import ru.pelraro.data.entities.KarmaUnsubscribeInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Unsubscribes from a sender: nothing changes locally; the pending action sends it.
 */
internal class AddKarmaUnsubscribeFactory : AddActionFactory<KarmaParams> {
    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: KarmaParams): Command<*, *> {
        val info = KarmaUnsubscribeInfo(mailboxContext.profile.login, params.lastDeletedMailId, params.sender)
        // A null local change makes the group store the record right in its constructor.
        return AddSyncActionCommandGroup(context, mailboxContext, SyncActionType.KARMA_UNSUBSCRIBE, null, listOf(info))
    }
}
