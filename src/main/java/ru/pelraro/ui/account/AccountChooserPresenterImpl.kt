/*
 * Mirrors the loading interactor's account state into the view and forwards account choices. The
 * init block subscribes to both interactor streams. A cancelled load closes the screen, and each
 * accounts state is cached and shown. showCachedAccounts replays that cache without reloading.
 * selectAccount forwards a profile only when its login differs from selectedLogin, which resets to
 * the active login on every state or replay.
 */
package ru.pelraro.ui.account

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.interactor.LoadAccountsInteractor
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.fragments.adapter.ProfileWrapper

class AccountChooserPresenterImpl(
    private val view: AccountChooserPresenter.View,
    private val accountSelectionListener: AccountSelectionListener,
    interactorFactory: InteractorFactory
) : AccountChooserPresenter {
    /**
     * Guards selectAccount against duplicate choices, while currentLogin and accounts cache the
     * last state received.
     */
    private var selectedLogin: String? = null
    private var currentLogin: String? = null
    private var accounts: List<ProfileWrapper>? = null
    private val loadAccountsInteractor: LoadAccountsInteractor = interactorFactory.createLoadAccountsInteractor()

    init {
        loadAccountsInteractor.loadingEvents().observe { event ->
            if (event is LoadAccountsInteractor.LoadingEvent.Cancelled) {
                view.closeScreen()
            }
        }

        loadAccountsInteractor.accountsState().observe { accountsState ->
            selectedLogin = accountsState.activeLogin()
            currentLogin = accountsState.activeLogin()
            accounts = accountsState.accounts()
            view.showAccounts(accountsState.accounts(), accountsState.activeLogin())
        }
    }

    override fun reload() {
        loadAccountsInteractor.reloadAccounts()
    }

    override fun showCachedAccounts() {
        // With nothing cached, clearing selectedLogin means the next selectAccount always
        // forwards.
        if (currentLogin == null || accounts == null) {
            selectedLogin = null
            return
        }

        selectedLogin = currentLogin
        view.showAccounts(accounts!!, currentLogin!!)
    }

    override fun selectAccount(mailboxProfile: MailboxProfile) {
        // If selectedLogin is "a", tapping "a" is ignored, and tapping "b" stores "b" and forwards
        // it once.
        if (selectedLogin == mailboxProfile.login) {
            return
        }

        selectedLogin = mailboxProfile.login
        accountSelectionListener.onAccountChanged(mailboxProfile)
    }
}
