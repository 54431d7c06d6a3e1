/*
 * Maps each ApplicationSettingsItems value to its row view for the settings screen helper. Four
 * rows are text items bound to a SettingsNavigator navigation built from the fragment's activity.
 * CONTACT_EXPORT is a checkbox on ContactsBackupPrefsImpl.KEY_ENABLED, driven by a
 * ContactExportInteractorFactory.
 */
package ru.pelraro.ui.fragments.settings.application

import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.addressbook.backup.ContactsBackupPrefsImpl
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.settings.application.contact_export.ContactExportInteractorFactory
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

/**
 * Turns each ApplicationSettingsItems value into a text row that opens its screen or dialog, the
 * contacts export into a switch.
 */
class ApplicationSettingsCreator(val fragment: Fragment) : SettingsScreen.ViewCreator<ApplicationSettingsItems> {

    /**
     * The when is an expression over the enum and must cover every value, so a new value will not
     * compile until it gets a branch here.
     */
    override fun createView(item: ApplicationSettingsItems): View {
        val inflater = fragment.layoutInflater
        // requireActivity throws if the fragment is not attached, so views must be made while it
        // is.
        val activity = fragment.requireActivity()
        return when (item) {
            ApplicationSettingsItems.NOTIFICATIONS ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openNotifications(activity), inflater, R.string.mapp_set_notif)
            ApplicationSettingsItems.SOUND ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openSoundSettings(activity), inflater, R.string.settings_sound)
            ApplicationSettingsItems.PIN ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openPinSettings(activity), inflater, R.string.pin_protection)
            ApplicationSettingsItems.INSTALL_CERTIFICATES ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openInstallCertificatesDialog(activity), inflater, R.string.ssl_install_certificates_title)
            // This row's state is kept under the KEY_ENABLED preference key and is not a
            // navigation.
            ApplicationSettingsItems.CONTACT_EXPORT ->
                SettingsItems.createCheckboxView(fragment, ContactsBackupPrefsImpl.KEY_ENABLED, ContactExportInteractorFactory(fragment), R.string.contact_export_setting)
        }
    }
}
