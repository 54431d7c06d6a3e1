package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread

/**
 * How many letters a list item stands for: one for a letter, all its letters for a thread or a
 * meta thread.
 */
class MailListItemCountVisitor : MailListItemVisitor<Int> {

    override fun visitMailMessage(mailMessage: MailMessage): Int = 1

    override fun visitMetaThread(metaThread: MetaThread): Int = metaThread.messagesCount

    override fun visitMailThreadRepresentation(representation: MailThreadRepresentation): Int =
        representation.messagesCount

    override fun visitMailThread(mailThread: MailThread): Int = mailThread.messagesCount
}
