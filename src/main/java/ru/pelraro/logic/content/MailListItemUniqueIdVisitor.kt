package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread

/**
 * A stable id of a list item for the adapter: the item's database id, with its kind in the high
 * bits so a letter and a thread with the same row id differ.
 */
class MailListItemUniqueIdVisitor : MailListItemVisitor<Long> {

    override fun visitMailMessage(mailMessage: MailMessage): Long =
        uniqueId(KIND_MESSAGE, mailMessage.generatedId)

    override fun visitMetaThread(metaThread: MetaThread): Long =
        uniqueId(KIND_META_THREAD, metaThread.generatedId)

    override fun visitMailThreadRepresentation(representation: MailThreadRepresentation): Long =
        uniqueId(KIND_REPRESENTATION, representation.generatedId)

    override fun visitMailThread(mailThread: MailThread): Long =
        uniqueId(KIND_THREAD, mailThread.generatedId)

    private fun uniqueId(kind: Long, generatedId: Int?): Long =
        (kind shl 32) or ((generatedId ?: 0).toLong() and 0xffffffffL)

    private companion object {
        const val KIND_MESSAGE = 1L
        const val KIND_META_THREAD = 2L
        const val KIND_REPRESENTATION = 3L
        const val KIND_THREAD = 4L
    }
}
