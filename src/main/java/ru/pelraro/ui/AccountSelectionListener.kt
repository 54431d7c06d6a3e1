package ru.pelraro.ui

import ru.pelraro.data.entities.MailboxProfile

/**
 * Told when the user picks another account.
 */
interface AccountSelectionListener {
    fun onAccountChanged(mailboxProfile: MailboxProfile)
}
