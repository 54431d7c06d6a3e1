package ru.pelraro.ui.fragments.adapter

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemVisitor
import ru.pelraro.logic.header.HeaderInfo

/**
 * Finds the row of the letter or thread that the header describes: a letter by its message id
 * (only when the header is comparable with a letter), a thread by its thread id. Meta threads never
 * match.
 */
class CommonMatcher(private val headerInfo: HeaderInfo) : BaseMailMessagesAdapter.Matcher<MailListItem<*>> {

    override fun matches(item: MailListItem<*>): Boolean = item.acceptVisitor(visitor)

    private val visitor = object : MailListItemVisitor<Boolean> {

        override fun visitMailMessage(mailMessage: MailMessage): Boolean =
            isSameMessage(mailMessage.id)

        override fun visitMetaThread(metaThread: MetaThread): Boolean = false

        override fun visitMailThreadRepresentation(representation: MailThreadRepresentation): Boolean =
            isSameThread(representation.mailThreadId) || isSameMessage(representation.mailMessageId)

        override fun visitMailThread(mailThread: MailThread): Boolean = isSameThread(mailThread.id)
    }

    private fun isSameMessage(messageId: String?): Boolean =
        headerInfo.isComparableWithMailMessage && messageId != null && messageId == headerInfo.mailMessageId

    private fun isSameThread(threadId: String?): Boolean =
        threadId != null && threadId == headerInfo.threadId
}
