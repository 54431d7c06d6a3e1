/*
 * Contract where the presenter loads, replays or selects accounts, and its view shows them or
 * closes.
 */
package ru.pelraro.ui.account

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.ui.fragments.adapter.ProfileWrapper

interface AccountChooserPresenter {
    fun reload()
    fun showCachedAccounts()
    fun selectAccount(mailboxProfile: MailboxProfile)

    interface View {
        fun showAccounts(accounts: List<ProfileWrapper>, activeLogin: String)
        fun closeScreen()
    }
}
