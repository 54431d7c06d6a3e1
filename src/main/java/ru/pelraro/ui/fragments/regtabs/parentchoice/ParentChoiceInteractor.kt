/*
 * Declares a flow of candidate parent accounts, a suspend checkAccounts that refreshes it, and an
 * Account that holds only an email.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice

import kotlinx.coroutines.flow.MutableStateFlow

interface ParentChoiceInteractor {

    val state: MutableStateFlow<State>

    suspend fun checkAccounts()

    sealed class State {
        object EmptyState : State()
        class ShowAccounts(val accounts: List<Account>) : State()
    }

    data class Account(val email: String)
}
