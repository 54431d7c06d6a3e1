/*
 * Decides which mailbox settings rows to show for the current account and posts that list once, in
 * onCreate, through itemsChannel. Each choice depends on account state from CommonDataManager and
 * on whether the contacts permission can still be requested. Example: an IMAP account without
 * OAuth folders whose login has imapOnly gets [BCC_MYSELF, SENT_MESSAGES_IMAP].
 */
package ru.pelraro.ui.fragments.settings.mailbox

import androidx.fragment.app.FragmentActivity
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions

class MailSettingsInteractor(private val activity: FragmentActivity) : SettingsInteractor<MailSettingsItems>() {

    private val channel = createChannel<List<MailSettingsItems>>()
    private val dataManager = CommonDataManager.getInstance(activity)

    override fun onCreate() {
        val items = arrayListOf<MailSettingsItems>().also {
            if (dataManager.hasOauthAccountWithFolders()) {
                it.add(MailSettingsItems.ARCHIVE)
            }

            it.add(MailSettingsItems.BCC_MYSELF)

            // The address book, folders and filters rows appear only for non-IMAP accounts.
            if (!isImapAccount()) {
                // The address book row is left out once READ_CONTACTS cannot be requested, which
                // matches the fragment hiding that row.
                if (!Permission.READ_CONTACTS.cannotBeRequested(activity)) {
                    it.add(MailSettingsItems.ADDRESS_BOOK)
                }
                it.add(MailSettingsItems.FOLDERS)
                // FILTERS is added only while the initial sync is not done.
                if (!dataManager.isInitialSyncDone) {
                    it.add(MailSettingsItems.FILTERS)
                }
            }

            if (dataManager.checkFeatureForLogin(dataManager.currentToken, MailFeature.imapOnly))
                it.add(MailSettingsItems.SENT_MESSAGES_IMAP)
        }
        channel.post(items)
    }

    private fun isImapAccount(): Boolean {
        val currentLogin = dataManager.currentToken
        return if (currentLogin != null)
            dataManager.findProfileByLogin(currentLogin).transportType == MailboxProfile.TransportType.IMAP
        else {
            // A missing login is reported as an assertion failure and treated as non-IMAP, so the
            // non-IMAP rows still appear.
            reportEmptyLogin()
            false
        }
    }

    private fun reportEmptyLogin() {
        Assertions
                .create(activity.applicationContext)
                .fail("Empty login when we check transport type", Descriptions.fromContext(activity.applicationContext))
    }

    /**
     * This is declared after channel so that it is set to the channel already created and not to
     * null.
     */
    override val itemsChannel: DataChannel<List<MailSettingsItems>> = channel
}
