package ru.pelraro.logic.sync

import ru.pelraro.data.entities.MailboxProfile

/**
 * Runs the periodic per-account settings requests.
 */
interface SettingsSync {
    fun syncAccounts(accounts: List<MailboxProfile>)

    fun syncAccount(profile: MailboxProfile)

    fun resetRunsCount()
}
