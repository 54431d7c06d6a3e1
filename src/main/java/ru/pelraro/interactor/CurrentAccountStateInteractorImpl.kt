/*
 * Publishes the current mailbox's login, plus the first and last name stored for that account,
 * onto a channel. The context listener is registered in onCreate and removed in onDestroy. Between
 * those calls, every mailbox context change republishes the info. refreshAccountInfo republishes
 * on demand from the current context.
 */
package ru.pelraro.interactor

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class CurrentAccountStateInteractorImpl(
    private val dataManager: DataManager,
    private val accountManager: AccountManagerWrapper
) : CurrentAccountStateInteractor, Interactor() {

    override val accountInfoChannel: DataChannel<CurrentAccountStateInteractor.AccountInfo> = createChannel()

    private val mailboxContextChangedListener = DataManager.ContextChangedListener { mailboxContext -> publishAccountInfo(mailboxContext) }

    override fun onCreate() {
        dataManager.addContextListener(mailboxContextChangedListener)
    }

    override fun onDestroy() {
        dataManager.removeContextListener(mailboxContextChangedListener)
    }

    override fun refreshAccountInfo() {
        publishAccountInfo(dataManager.mailboxContext)
    }

    private fun publishAccountInfo(mailboxContext: MailboxContext) {
        // Nothing is posted when the profile or its login is null. The first and last names can
        // still be null in what is posted.
        mailboxContext.profile?.login?.let { eventAccountInfo(it) }?.let { accountInfo ->
            accountInfoChannel.post(accountInfo)
        }
    }

    private fun eventAccountInfo(login: String): CurrentAccountStateInteractor.AccountInfo? {
        // The account is built from the login and a fixed type string, and serves only as the key
        // for reading the two stored name values.
        val accountInstance = Account(login, "com.my.mail")
        return CurrentAccountStateInteractor.AccountInfo(login,
            accountManager.getUserData(accountInstance, "account_key_first_name"),
            accountManager.getUserData(accountInstance, "account_key_last_name"))
    }
}
