package ru.pelraro.ui

import ru.pelraro.data.entities.MailboxProfile

/**
 * Told when the user picks another account: onAccountSelected when it is tapped in a chooser,
 * onAccountChanged once the switch to it is made.
 */
interface AccountSelectionListener {
    fun onAccountSelected(mailboxProfile: MailboxProfile)

    fun onAccountChanged(mailboxProfile: MailboxProfile)
}
