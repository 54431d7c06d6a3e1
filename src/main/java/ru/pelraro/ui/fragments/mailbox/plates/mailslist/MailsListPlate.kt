package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.view.ViewGroup
import ru.pelraro.logic.content.MailThreadItem

/**
 * One kind of plate a mail list row can show.
 */
interface MailsListPlate {

    fun getPlateName(): String

    fun <T : MailThreadItem<*>> isApplicable(message: T): Boolean

    fun getPlateType(): PlateType

    fun <T : MailThreadItem<*>> bindPlate(
        message: T,
        container: ViewGroup,
        delegate: MailsListPlatesDelegate.TransactionIconDelegate
    ): MailsListPlatesDelegate.PlateInfo?

    /**
     * How the row lays out around the plate.
     */
    enum class PlateType {
        ORDINARY,
        REQUIRED_SHORT_SNIPPET,
        NO_PLATE
    }

    /**
     * Set as the tag of a plate's view: which plate it is and for what content, so a bound view
     * is reused only for the same plate.
     */
    interface Tag {
        fun getName(): String
        fun getKey(): String
    }
}
