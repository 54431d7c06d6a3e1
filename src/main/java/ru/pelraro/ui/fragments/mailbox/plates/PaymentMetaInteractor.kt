/*
 * Contract for a message's payment actions: requesting payment meta by message, folder and thread,
 * updating one payment entry chosen by type and index, and a Unit channel for results.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.march.channel.DataChannel

interface PaymentMetaInteractor {

    fun requestPaymentMeta(messageId: String, folderId: Long, threadId: String?)

    fun updatePaymentStatus(
        messageId: String,
        threadId: String?,
        folderId: Long?,
        type: MailPaymentsMeta.Type,
        index: Int
    )

    val resultChannel: DataChannel<Unit>
}
