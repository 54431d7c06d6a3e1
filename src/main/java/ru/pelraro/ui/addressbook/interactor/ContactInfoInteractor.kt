package ru.pelraro.ui.addressbook.interactor

import androidx.annotation.StringRes
import ru.pelraro.ui.addressbook.model.ContactInfo

/**
 * The contact card's data for its presenter: the person it was built for, the account the card
 * was opened in, and the words the card shows.
 */
interface ContactInfoInteractor {
    val contactInfo: ContactInfo

    /** The login of the account the card was opened in; null without one. */
    fun getAccountName(): String?

    /** Calls to the person can be started from the card. */
    fun isCallsEnabled(): Boolean

    fun getString(@StringRes res: Int): String
}
