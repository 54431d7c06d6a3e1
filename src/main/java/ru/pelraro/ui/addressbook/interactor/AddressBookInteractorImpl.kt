/*
 * Results leave through two channels. loadContacts first stores the account's server contacts in
 * the local contact store, then runs GetContactsCmd, filters its contacts and posts them without
 * last-seen lines. loadLastSeen takes rows the presenter already holds, asks the server about
 * their distinct emails and posts the same rows with lines added. Both loads run their work on the
 * executor, which gets this interactor's scope in onCreate, so they rely on onCreate having run.
 * getViewConfig is computed synchronously and touches no channel.
 */
package ru.pelraro.ui.addressbook.interactor

import android.text.format.DateUtils
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.account_manager.GetContactsCmd
import ru.pelraro.data.cmd.server.LoadContactsCommand
import ru.pelraro.data.dao.ContactDao
import ru.pelraro.domain.AddressBookConfig
import ru.pelraro.domain.Contact
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.model.ContactViewState
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.utils.Locator

/**
 * The address book screen's interactor: the contacts of the address book (with the device's
 * contacts when they may be read), sorted by name, and the last-seen lines of the contacts on
 * screen while the configuration has them on. Its executor runs in this interactor's scope.
 */
open class AddressBookInteractorImpl(
    private val dataManager: DataManager,
    private val lastSeenManager: LastSeenManager,
    private val executor: CoroutineExecutor,
    private val contactDataManager: ContactDataManager,
    private val configuration: Configuration,
    private val featureSupportProvider: FeatureSupportProvider
) : Interactor(), AddressBookInteractor {

    override val contactsChannel: DataChannel<List<ContactViewState>> = createStateChannel()

    override val lastSeenChannel: DataChannel<List<ContactViewState>> = createChannel()

    override fun onCreate() {
        executor.setScope(scope)
    }

    /** The contacts this screen lists; all of them here. */
    protected open fun filter(contacts: List<Contact>): List<Contact> = contacts

    override fun getViewConfig(): AddressBookInteractor.ViewConfig {
        // One calls flag gates two fields: with calls off, callableDomains is empty and the promo
        // plate is off, whatever isCallsPromoInContactsEnabled holds.
        val callsEnabled = configuration.callsConfig.isEnabled
        // The accounts are the logins of every mailbox profile, collected into a set so that
        // repeats collapse.
        return AddressBookInteractor.ViewConfig(
            dataManager.allMailboxProfiles.map { it.login }.toSet(),
            if (callsEnabled) dataManager.domains else emptySet(),
            configuration.newEmailPopupConfig.isEmailToMyselfEnabled,
            BaseSettingsActivity.isSnippetsAppearance(dataManager.applicationContext),
            lastSeenManager.isEnabled(),
            callsEnabled && configuration.isCallsPromoInContactsEnabled
        )
    }

    override fun loadContacts() {
        executor.execute { _, _ ->
            val context = dataManager.applicationContext
            // The server refresh finishes before the read below starts, since both run in this one
            // block.
            loadServerContacts()
            val contacts = GetContactsCmd(context, GetContactsCmd.Params(0, false, true))
                .execute(Locator.locate(context, RequestArbiter::class.java))
                .getOrThrow()
            // A null list from the command becomes an empty one. Every row starts with
            // NO_LAST_SEEN, and lines arrive later through lastSeenChannel.
            contactsChannel.post(filter(contacts.orEmpty()).map { ContactViewState(it, NO_LAST_SEEN) })
        }
    }

    /** The account's address book from the server, kept with the app's contacts. */
    private fun loadServerContacts() {
        val context = dataManager.applicationContext
        val mailboxContext = dataManager.mailboxContext
        val status = LoadContactsCommand(context, ServerCommandEmailParams(
            MailboxContextUtil.createAccountInfoWithContext(mailboxContext, context),
            MailboxContextUtil.toFolderState(mailboxContext)
        )).execute(Locator.locate(context, RequestArbiter::class.java)).getOrThrow()
        val config = AddressBookConfig.instance
        // Without an OK status or an AddressBookConfig instance nothing is stored, and the read in
        // loadContacts gets no new server contacts.
        if (status is CommandStatus.OK<*> && config != null) {
            val dao = ContactDao.Factory.create(context, config)
            @Suppress("UNCHECKED_CAST")
            val contacts = status.data as List<Contact>
            // A contact kept before is written again under its id.
            contacts.forEach { contact ->
                dao.getContactsByEmail(contact.email).firstOrNull { it.account == contact.account }?.let { contact.id = it.id }
            }
            dao.insertContacts(contacts)
        }
    }

    override fun loadLastSeen(contacts: List<ContactViewState>) {
        // Nulls are dropped and repeats removed: rows with a@x, a@x and no email ask about one
        // address.
        val emails = contacts.mapNotNull { it.contact.email }.distinct()
        // With last-seen off or no email, nothing is requested or posted, and the rows keep
        // whatever lines they had.
        if (!lastSeenManager.isEnabled() || emails.isEmpty()) {
            return
        }
        executor.execute { errorHandler: AccessErrorExceptionHandler, networkErrorHandler: AccessNetworkErrorHandler ->
            val result = dataManager.loadUsersLastSeen(dataManager.mailboxContext, emails)
            // The awaited result passes the error interceptor, then the network interceptor with
            // the sent command, before the last step reads its status; any status other than OK
            // posts nothing.
            InterceptorDelegate.of(result.future.await())
                .intercept(ErrorInterceptor<UsersLastSeenInfo>(errorHandler))
                .map(NetworkInterceptor<UsersLastSeenInfo>(networkErrorHandler, result.command))
                .map { command ->
                    val status = command.result
                    if (status is CommandStatus.OK<*>) {
                        val info = status.data as UsersLastSeenInfo
                        lastSeenChannel.post(contacts.map { withLastSeen(it, info) })
                    }
                }
        }
    }

    /** "Seen 5 minutes ago" and the client, for a contact the server knows; no line otherwise. */
    private fun withLastSeen(state: ContactViewState, info: UsersLastSeenInfo): ContactViewState {
        // A row with no email, or one the server did not report, comes back unchanged; it keeps
        // any line it had rather than being reset.
        val email = state.contact.email ?: return state
        val seen = info.users[email] ?: return state
        // The text has minute resolution relative to now: a contact seen 5 minutes 30 seconds ago
        // reads as "5 minutes ago".
        val text = DateUtils.getRelativeTimeSpanString(seen.timeMillis, System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS).toString()
        return state.copy(lastSeenInfo = LastSeenViewState(email, true, text, seen.client))
    }

    companion object {
        /**
         * One shared state with no email, text or client, used for every freshly loaded row.
         */
        private val NO_LAST_SEEN = LastSeenViewState(null, false, null, null)
    }
}
