package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread

/**
 * Gives the list item back when it is the thread the reference points to, null for anything else.
 */
class GetMailThreadVisitor(private val reference: MailEntityReference) : MailListItemVisitor<MailThread?> {

    override fun visitMailMessage(mailMessage: MailMessage): MailThread? = null

    override fun visitMetaThread(metaThread: MetaThread): MailThread? = null

    override fun visitMailThreadRepresentation(representation: MailThreadRepresentation): MailThread? = null

    override fun visitMailThread(mailThread: MailThread): MailThread? =
            mailThread.takeIf { it.id == reference.entityId }
}
