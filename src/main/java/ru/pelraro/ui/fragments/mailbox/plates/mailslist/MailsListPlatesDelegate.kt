package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.view.ViewGroup
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailThreadItem

/**
 * Shows the plate (payment, fines, go-to-action...) that a mail list row carries under its
 * snippet: picks the plate that applies to the item, binds it into the row's container, and gives
 * the container back when the row is recycled.
 */
interface MailsListPlatesDelegate {

    /**
     * Binds the item's plate into the container; null when no plate applies to the item.
     */
    fun getPlateInfo(container: ViewGroup, item: MailThreadItem<*>, delegate: TransactionIconDelegate): PlateInfo?

    fun getPlateType(item: MailThreadItem<*>): MailsListPlate.PlateType

    fun recyclePlate(container: ViewGroup)

    /**
     * The row's transaction icon, which a plate hides when it shows the transaction itself.
     */
    interface TransactionIconDelegate {
        fun getTransactionInfo(): MailItemTransactionCategory.TransactionInfo?
        fun hideTransactionIcon()
    }

    /**
     * What a bound plate shows, for the list's analytics.
     */
    interface PlateInfo {
        val messageId: String
        val folderId: Long
    }
}
