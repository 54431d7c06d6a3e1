/*
 * The visitor maps each item type to its unread flag, and onExecute stops at the first item that
 * answers true, so an empty list gives false. The work runs on the single executor named
 * COMPUTATION.
 */
package ru.pelraro.logic.cmd

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemVisitor
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * Tells whether any of the given list items is unread; a thread is unread when any of its
 * representations is.
 */
class HasUnreadMessagesCommand<E : MailListItem<*>>(items: List<E>) : Command<List<E>, Boolean>(items) {

    override fun onExecute(selector: ExecutorSelector): Boolean {
        val unreadVisitor = UnreadVisitor()
        return params.any { it.acceptVisitor(unreadVisitor) }
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("COMPUTATION")
    }

    private class UnreadVisitor : MailListItemVisitor<Boolean> {

        override fun visitMailMessage(mailMessage: MailMessage) = mailMessage.isUnread

        override fun visitMetaThread(metaThread: MetaThread) = metaThread.isUnread

        override fun visitMailThreadRepresentation(representation: MailThreadRepresentation) = representation.isUnread

        /**
         * A thread with no representations counts as read.
         */
        override fun visitMailThread(mailThread: MailThread) = mailThread.mailThreadRepresentations.any { it.isUnread }
    }
}
