package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread

/**
 * The folder a list item lies in; a thread itself spans folders and has none.
 */
class MailListItemFolderIdVisitor : MailListItemVisitor<Long?> {

    override fun visitMailMessage(mailMessage: MailMessage): Long? = mailMessage.folderId

    override fun visitMetaThread(metaThread: MetaThread): Long? = metaThread.folderId

    override fun visitMailThreadRepresentation(representation: MailThreadRepresentation): Long? =
        representation.folderId

    override fun visitMailThread(mailThread: MailThread): Long? = null
}
