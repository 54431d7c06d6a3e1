/*
 * onCreate hands the interactor's scope to the executor and registers the context listener, and
 * onDestroy unregisters it. requestContacts records the count, runs GetContactsCmd through the
 * executor and posts the result. The listener's calls reach handleContextChanged, which repeats
 * the last request.
 */
package ru.pelraro.interactor

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.account_manager.GetContactsCmd
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.popup.email.ContactModel
import ru.pelraro.utils.Locator

/**
 * Loads the address book's contacts ordered by priority for the current account; a change of the
 * mailbox context loads them again for the new account with the last requested count.
 */
class MostPriorityContactsInteractorImpl(
    private val dataManager: DataManager,
    private val contactDataManager: ContactDataManager,
    private val executor: CoroutineExecutor,
    private val currentToken: String?
) : Interactor(), MostPriorityContactsInteractor {

    private val state: DataChannel<MostPriorityContactsInteractor.State> = createChannel()
    /**
     * Built once, so the same instance is added in onCreate and removed in onDestroy.
     */
    private val contextListener = MostPriorityContactsContextListener(this)
    /**
     * 0 means nothing has been requested yet, and no reload follows a context change then.
     */
    private var requestedCount = 0

    override fun onCreate() {
        executor.setScope(scope)
        dataManager.addContextListener(contextListener)
    }

    override fun onDestroy() {
        dataManager.removeContextListener(contextListener)
    }

    override fun getState(): DataChannel<MostPriorityContactsInteractor.State> = state

    override fun requestContacts(count: Int) {
        // Stored before the profile check, so a request made with no profile is still repeated
        // once a context with a profile arrives.
        requestedCount = count
        // With no current profile, nothing is loaded or posted.
        val account = dataManager.mailboxContext.profile?.login ?: return
        // The two handlers the executor passes are unused. getOrThrow turns a failed command
        // result into an exception for the executor to handle.
        executor.execute { _, _ ->
            val context = dataManager.applicationContext
            val contacts = GetContactsCmd(context, GetContactsCmd.Params(count, true))
                .execute(Locator.locate(context, RequestArbiter::class.java))
                .getOrThrow()
            // The login read before the load is posted, so the state names the account the
            // contacts were asked for. A null list stays null, and a missing display name becomes
            // "".
            state.post(
                MostPriorityContactsInteractor.State(
                    account,
                    contacts?.map { ContactModel(it.email, it.displayName ?: "") }
                )
            )
        }
    }

    companion object {
        /**
         * Static on the class for callers from Java.
         */
        @JvmStatic
        fun handleContextChanged(interactor: MostPriorityContactsInteractorImpl, mailboxContext: MailboxContext) {
            // For example, with requestedCount 5 and a profile in the new context,
            // requestContacts(5) runs for that login.
            if (interactor.requestedCount > 0 && mailboxContext.profile != null) {
                interactor.requestContacts(interactor.requestedCount)
            }
        }
    }
}
