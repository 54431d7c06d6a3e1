/*
 * Computes the sort-token string for each mail list item kind through
 * MailEntityReferenceMapper.SortToken. Messages, meta threads and representations go straight to
 * the maker. A MailThread is first resolved to its representation for the folder given at
 * construction.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MailEntityReferenceMapper

public class MailListItemSortTokenVisitor(private val folderId: Long) :
    MailListItemVisitor<String> {
    private val sortTokenMaker = MailEntityReferenceMapper.SortToken()

    override fun visitMailMessage(mailMessage: MailMessage): String {
        return sortTokenMaker.forMessage(mailMessage)
    }

    override fun visitMetaThread(metaThread: MetaThread): String {
        return sortTokenMaker.forMetaThread(metaThread)
    }

    override fun visitMailThreadRepresentation(representation: MailThreadRepresentation): String {
        return sortTokenMaker.forRepresentation(representation)
    }

    /**
     * folderId is used only here; the other item kinds do not depend on it.
     */
    override fun visitMailThread(mailThread: MailThread): String {
        val representation = mailThread.getRepresentationByFolder(folderId)
        return sortTokenMaker.forRepresentation(representation)
    }
}
