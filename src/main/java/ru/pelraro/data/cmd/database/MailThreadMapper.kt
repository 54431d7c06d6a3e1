/*
 * Copies thread fields from the incoming thread onto the stored one. It keeps the stored
 * lastModified when the incoming value is 1, and the stored smart-reply state when the incoming
 * one is UNDEFINED. The transaction merger then copies the order meta.
 */
package ru.pelraro.data.cmd.database

import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.Property

class MailThreadMapper(private val transactionMetaDataMerger: MergeThreadsDelegate.TransactionMetaDataMerger) {

    fun mergeThread(from: MailThread, to: MailThread) {
        copyLastModified(from, to)
        to.accountName = from.accountName
        to.id = from.id
        to.priority = from.priority
        to.messagesCount = from.messagesCount
        to.setSnoozeDate(from.snoozeDate)
        to.deliveryDate = from.deliveryDate
        if (from.getSmartReplyProperty() != Property.UNDEFINED) {
            to.setHasSmartReply(from.getSmartReplyProperty())
        }

        transactionMetaDataMerger.copyOrderMeta(from, to)
    }

    private fun copyLastModified(element: MailThread, old: MailThread) {
        if (element.lastModified != 1L) {
            old.lastModified = element.lastModified
        }
    }
}
