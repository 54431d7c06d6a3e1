/*
 * Backs the contact export checkbox. A toggle computes the opposite of the stored checked state.
 * Turning export off, or on while READ_CONTACTS is already held, switches the backuper directly
 * and reports it to analytics. Turning it on without that permission first sends a request, and
 * export is enabled only in the granted callback. The permissionGranted flag carries state between
 * the permission callbacks: a rationale sets it, and never-ask-again reads it and then clears it.
 */
package ru.pelraro.ui.fragments.settings.application.contact_export

import android.content.SharedPreferences
import com.my.mail.R
import ru.pelraro.addressbook.backup.SystemContactsBackuper
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl

class ContactExportInteractor(
    sharedPref: SharedPreferences,
    prefKey: String,
    defaultValue: Boolean,
    private val backuper: SystemContactsBackuper,
    private val permissionManager: PermissionManager,
    private val analytics: MailAppAnalytics
) : CheckboxInteractorImpl(sharedPref, prefKey, defaultValue) {

    /**
     * True only after a rationale callback in this instance; it decides whether a never-ask-again
     * result is just logged or explained to the user.
     */
    private var permissionGranted: Boolean = false

    private fun turnExportOn() {
        analytics.onContactExportTurnedOn()
        backuper.enableBackup()
    }

    private fun turnExportOff() {
        analytics.onContactExportTurnedOff()
        backuper.disableBackup()
    }

    private fun isContactsPermissionMissing(): Boolean {
        return !permissionManager.hasPermissions(
            android.Manifest.permission.READ_CONTACTS)
    }

    override fun toggle() {
        // For example, stored false gives newChecked true. That is the only case that can lead to
        // a permission request.
        val newChecked = !readChecked()

        if (newChecked && isContactsPermissionMissing()) {
            permissionManager.request(arrayOf(android.Manifest.permission.READ_CONTACTS)) {
                onGranted {
                    turnExportOn()
                    analytics.contactPermissionToExportRequest("granted")
                }

                onShowRationale {
                    permissionGranted = true
                }

                onNeverAskAgain { view, _ ->
                    if (permissionGranted) {
                        analytics.contactPermissionToExportRequest("never_ask")
                    } else {
                        view.showMessage(R.string.permission_read_contact_requirement)
                    }

                    // Reset so that each rationale affects only the next never-ask-again result.
                    permissionGranted = false
                }

                onDenied {
                    analytics.contactPermissionToExportRequest("denied")
                }
            }
        } else {
            if (newChecked) {
                turnExportOn()
            } else if (!newChecked) {
                turnExportOff()
            }
        }
    }

}
