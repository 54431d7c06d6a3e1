/*
 * Turns each mail list item kind into a MailEntityReference through MailEntityReferenceMapper.
 * Messages, meta threads and representations map directly, while a MailThread is first resolved to
 * its representation for the constructor's folderId. It mirrors MailListItemSortTokenVisitor, so
 * built with the same folderId, both visitors pick the same representation for a thread.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MailEntityReferenceMapper

public class MailListItemToReferenceVisitor(private val folderId: Long) :
    MailListItemVisitor<MailEntityReference> {
    private val referenceMapper = MailEntityReferenceMapper()

    override fun visitMailMessage(mailMessage: MailMessage): MailEntityReference {
        return referenceMapper.fromMessage(mailMessage)
    }

    override fun visitMetaThread(metaThread: MetaThread): MailEntityReference {
        return referenceMapper.fromMetaThread(metaThread)
    }

    override fun visitMailThreadRepresentation(representation: MailThreadRepresentation): MailEntityReference {
        return referenceMapper.fromRepresentation(representation)
    }

    /**
     * Only thread items depend on the folder; the reference is built from the representation
     * chosen for folderId.
     */
    override fun visitMailThread(mailThread: MailThread): MailEntityReference {
        val representation = mailThread.getRepresentationByFolder(folderId)
        return referenceMapper.fromRepresentation(representation)
    }
}
