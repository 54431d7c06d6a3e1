/*
 * Builds a ThreadModel from one MailThreadRepresentation and the account login. Flags, subject and
 * metadata are copied from the representation itself, while order details, smart-reply state and
 * the latest message id come from the parent mailThread when one is attached.
 */
package ru.pelraro.data.entities

import ru.pelraro.logic.content.MailItemTransactionCategory

object RepresentationToThreadModelMapper {

    @JvmStatic
    fun mapToThreadModel(
        representation: MailThreadRepresentation,
        login: String
    ): ThreadModel {
        // When mailThread is null, the delivery date falls back to 0, the order URLs to null, the
        // items to an empty list and hasSmartReply to false.
        return ThreadModel(
            accountName = login,
            mailThreadId = representation.mailThreadId,
            subject = representation.subject,
            folderId = representation.folderId,
            isFlagged = representation.isFlagged,
            isUnread = representation.isUnread,
            orderDeliveryDate = representation.mailThread?.deliveryDate ?: 0,
            orderUrl = representation.mailThread?.orderUrl,
            orderShopUrl = representation.mailThread?.orderShopUrl,
            orderItems = representation.mailThread?.orderItems ?: emptyList(),
            mailPaymentsMeta = representation.mailPaymentsMeta,
            eventICSMeta = representation.eventICSMeta,
            // Latest message id among representations outside trash and the two excluded folders
            lastMessageId = representation.mailThread?.mailThreadRepresentations
                ?.filterNot {
                    // The representation's own lastMessageId is used when there is no parent
                    // thread, no sibling list, or every sibling is filtered out. For example,
                    // siblings with ids 7 in trash and 5 elsewhere yield 5.
                    it.folderId in setOf(
                        MailBoxFolder.trashFolderId(),
                        950L,
                        500001L
                    )
                }
                ?.map { it.lastMessageId }
                ?.maxOrNull() ?: representation.lastMessageId,
            hasSmartReply = representation.mailThread?.hasSmartReply() ?: false,
            category = representation.transactionCategory,
            goToActionMeta = representation.goToActionMeta
        )
    }

}
