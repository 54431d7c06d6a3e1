package ru.pelraro.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.adapter.ProfileWrapper

/**
 * Loads the app's accounts for the account chooser: the accounts with the active login on
 * accountsState, and Cancelled on loadingEvents when access to the accounts was refused.
 */
interface LoadAccountsInteractor {

    fun accountsState(): DataChannel<AccountsState>

    fun loadingEvents(): DataChannel<LoadingEvent>

    fun reloadAccounts()

    class AccountsState(private val accounts: List<ProfileWrapper>, private val activeLogin: String) {
        fun accounts(): List<ProfileWrapper> = accounts

        fun activeLogin(): String = activeLogin
    }

    sealed class LoadingEvent {
        object Cancelled : LoadingEvent()
    }
}
