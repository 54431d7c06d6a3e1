package ru.pelraro.logic.cmd

import java.util.Locale
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType

/**
 * Makes the folder reference of a list item: a message and a thread stand in their own folder, a
 * meta thread (keyed by its folder id) stands in the inbox.
 */
class MailEntityReferenceMapper {

    private val sortToken = SortToken()

    fun fromMessage(message: MailMessage): MailEntityReference {
        return MailEntityReference(
                accountName = message.accountName,
                containerType = MailEntityContainerType.FOLDER,
                containerId = message.folderId.toString(),
                entityType = MailEntityType.MESSAGE,
                entityId = message.id,
                sortToken = sortToken.forMessage(message))
    }

    fun fromRepresentation(representation: MailThreadRepresentation): MailEntityReference {
        val thread = representation.mailThread
        return MailEntityReference(
                accountName = thread.accountName,
                containerType = MailEntityContainerType.FOLDER,
                containerId = representation.folderId.toString(),
                entityType = MailEntityType.THREAD,
                entityId = thread.id,
                sortToken = sortToken.forRepresentation(representation))
    }

    fun fromMetaThread(metaThread: MetaThread): MailEntityReference {
        return MailEntityReference(
                accountName = metaThread.account,
                containerType = MailEntityContainerType.FOLDER,
                containerId = MailBoxFolder.FOLDER_ID_INBOX.toString(),
                entityType = MailEntityType.META_THREAD,
                entityId = metaThread.folderId.toString(),
                sortToken = sortToken.forMetaThread(metaThread))
    }

    /**
     * Sort tokens are compared as strings: the date in milliseconds, zero-padded to a fixed width,
     * then the id of the (last) message, so the newest item has the greatest token.
     */
    class SortToken {

        fun forMessage(message: MailMessage): String = of(message.date.time, message.id)

        fun forRepresentation(representation: MailThreadRepresentation): String =
                of(representation.date.time, representation.mailMessageId)

        /**
         * A meta thread's date is kept in seconds.
         */
        fun forMetaThread(metaThread: MetaThread): String =
                of(metaThread.date * 1000, metaThread.lastMessageId.orEmpty())

        private fun of(dateMillis: Long, messageId: String): String =
                String.format(Locale.ROOT, "%019d_%s", dateMillis, messageId)
    }
}
