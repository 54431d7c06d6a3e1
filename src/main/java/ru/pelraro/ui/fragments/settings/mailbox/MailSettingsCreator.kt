/*
 * Builds the rows of the mailbox settings screen for a fragment. The interactor decides which
 * MailSettingsItems appear, and createView turns each item into a view. Text rows open another
 * screen through an intent from SettingsNavigator. Checkbox rows are bound to the preference keys
 * "archive", "blind_copy" and "addressbook_sync". Turning address book sync on may ask the
 * fragment for contacts permissions, and MailSettingsFragment handles the result.
 */
package ru.pelraro.ui.fragments.settings.mailbox

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.settings.MailAppSettingsItems
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

class MailSettingsCreator(val fragment: Fragment) : SettingsScreen.Creator<MailSettingsItems> {

    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<MailSettingsItems> {
        // The obtainer is given the interactor class, and the lambda builds an interactor bound to
        // the fragment's activity.
        return interactorObtainer.obtain(MailSettingsInteractor::class.java) {
            MailSettingsInteractor(fragment.requireActivity())
        }
    }

    @SuppressLint("NewApi")
    override fun createView(item: MailSettingsItems): View {
        val inflater = fragment.layoutInflater
        val activity = fragment.requireActivity()
        // There is no else branch, so every MailSettingsItems constant must be named here; a new
        // constant needs its own branch.
        return when (item) {
            MailSettingsItems.FOLDERS -> SettingsItems.createTextItemView(fragment, SettingsNavigator.openFoldersSettings(activity),
                    inflater, R.string.folders)
            // The box shows as checked while the "archive" preference has not been set.
            MailSettingsItems.ARCHIVE -> MailAppSettingsItems.createCheckboxView(fragment, "archive",
                    R.string.notification_action_archive, defValue = true)
            MailSettingsItems.FILTERS -> SettingsItems.createTextItemView(fragment, SettingsNavigator.openFiltersSettings(activity),
                    inflater, R.string.filters)
            MailSettingsItems.BCC_MYSELF -> MailAppSettingsItems.createCheckboxView(fragment, "blind_copy",
                    R.string.prefs_confirm_blind_copy_title, R.string.prefs_confirm_blind_copy_summary) {
                // The callback gets the new checkbox state and passes it to analytics.
                val analytics = MailAppDependencies.analytics(fragment.context)
                analytics.settingsBccAction(it)
            }
            MailSettingsItems.ADDRESS_BOOK -> MailAppSettingsItems
                    .createCheckboxView(fragment,
                            "addressbook_sync",
                            R.string.dialog_addressook_sync_title,
                            R.string.dialog_addressook_sync_text,
                            fragment.resources.getBoolean(R.bool.prefs_addressbook_sync)) {
                        onAddressBookSyncChanged(it)
                    }.apply { tag = "address_book_view" }
            MailSettingsItems.SENT_MESSAGES_IMAP -> SettingsItems.createTextItemView(fragment, SettingsNavigator.openImapSettings(activity),
                    inflater, R.string.save_sent_messages_imap_setting,
                    R.string.save_sent_messages_imap_setting_summary)
        }
    }

    // Contacts permissions are only requested when sync is switched on
    private fun onAddressBookSyncChanged(state: String) {
        val activity = fragment.requireActivity()
        // toBoolean is true only for "true" in any letter case, so any other state string counts
        // as sync off and leads straight to clearing the login cache.
        val syncEnabled = state.toBoolean()
        val shouldBeRequested = ArrayList<Permission>()
        if (syncEnabled && Permission.WRITE_CONTACTS.shouldBeRequested(activity)) {
            shouldBeRequested.add(Permission.WRITE_CONTACTS)
        }
        if (syncEnabled && Permission.READ_CONTACTS.shouldBeRequested(activity)) {
            shouldBeRequested.add(Permission.READ_CONTACTS)
        }
        // The list is empty when sync was turned off or when both permissions are already held,
        // and in both cases the contacts login cache is cleared at once. Example: sync on, WRITE
        // granted and READ missing gives [READ_CONTACTS], so a request is made instead.
        if (shouldBeRequested.isEmpty()) {
            CommonDataManager.getInstance(fragment.context).clearLoginCache("com.android.contacts")
        } else {
            val permissions = Permission.permissionsToNames(fragment.context, shouldBeRequested)
            // The request is made on the fragment, so the result arrives in
            // MailSettingsFragment.onRequestPermissionsResult, which writes the "addressbook_sync"
            // preference.
            fragment.requestPermissions(permissions, RequestCode.GET_CONTACTS_PERMISSION.id())
        }
    }
}
