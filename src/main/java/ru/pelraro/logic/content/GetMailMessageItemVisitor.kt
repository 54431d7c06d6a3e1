package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread

/**
 * Gives the list item back when it is the letter the reference points to, null for anything else.
 */
class GetMailMessageItemVisitor(private val reference: MailEntityReference) : MailListItemVisitor<MailMessage?> {

    override fun visitMailMessage(mailMessage: MailMessage): MailMessage? =
            mailMessage.takeIf { it.id == reference.entityId }

    override fun visitMetaThread(metaThread: MetaThread): MailMessage? = null

    override fun visitMailThreadRepresentation(representation: MailThreadRepresentation): MailMessage? = null

    override fun visitMailThread(mailThread: MailThread): MailMessage? = null
}
