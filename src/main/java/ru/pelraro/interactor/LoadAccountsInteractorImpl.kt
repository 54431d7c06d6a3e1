/*
 * reloadAccounts asks the accessor for access. When granted, it reads the active login and every
 * mailbox profile, turns each one into a ProfileWrapper through wrap, and posts them all as one
 * AccountsState. When refused, it posts Cancelled instead. Both channels come from the Interactor
 * base.
 */
package ru.pelraro.interactor

import android.accounts.Account
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.child.ParentalMode
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.adapter.ProfileWrapper

/**
 * Reads the accounts once the screen is granted access: each with its name from the account
 * manager, its unread count, whether it is signed in and its parental mode.
 */
class LoadAccountsInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor
) : Interactor(), LoadAccountsInteractor {

    private val accountsState: DataChannel<LoadAccountsInteractor.AccountsState> = createChannel()
    /**
     * Made with createEventChannel, unlike the state channel, and carries only Cancelled.
     */
    private val loadingEvents: DataChannel<LoadAccountsInteractor.LoadingEvent> = createEventChannel()

    override fun accountsState(): DataChannel<LoadAccountsInteractor.AccountsState> = accountsState

    override fun loadingEvents(): DataChannel<LoadAccountsInteractor.LoadingEvent> = loadingEvents

    override fun reloadAccounts() {
        // The first lambda is the cancel callback and answers true. The second runs on denial and
        // posts Cancelled.
        accessor.access(
            { true },
            { loadingEvents.post(LoadAccountsInteractor.LoadingEvent.Cancelled) }
        ) {
            // Without a profile in the current context, the active login is an empty string, not
            // null.
            val activeLogin = dataManager.mailboxContext.profile?.login ?: ""
            accountsState.post(
                LoadAccountsInteractor.AccountsState(dataManager.mailboxProfiles.map { wrap(it) }, activeLogin)
            )
        }
    }

    private fun wrap(profile: MailboxProfile): ProfileWrapper {
        val context = dataManager.applicationContext
        val accountManager = Authenticator.getAccountManagerWrapper(context)
        // The account is rebuilt from the login and a fixed type string, only to look up the user
        // data stored for it.
        val account = Account(profile.login, "com.my.mail")
        // Missing names are dropped before joining. For example, "Ann" and "Lee" give "Ann Lee",
        // "Ann" and null give "Ann", and two nulls give "".
        val fullName = listOfNotNull(
            accountManager.getUserData(account, "account_key_first_name"),
            accountManager.getUserData(account, "account_key_last_name")
        ).joinToString(" ").trim()
        // Read once, so both flags come from the same value. Any other mode leaves both flags
        // false.
        val parentalMode = dataManager.getParentalMode(profile.login)
        // The unread count is widened from Int to Long. The final argument is always an empty
        // string.
        return ProfileWrapper(
            profile,
            fullName,
            dataManager.getUnreadCount(profile.login).toLong(),
            MailboxProfile.isProfileAuthorized(context, profile.login),
            parentalMode == ParentalMode.CHILD,
            parentalMode == ParentalMode.PARENT,
            ""
        )
    }
}
