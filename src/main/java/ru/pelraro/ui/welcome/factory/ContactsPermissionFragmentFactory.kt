/*
 * Builds the contacts permission screen for the welcome flow and says whether it is needed, which
 * is only when reading contacts is not granted.
 */
package ru.pelraro.ui.welcome.factory

import android.content.Context
import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.fragments.tutorial.permissions.ContactsPermissionFragment

class ContactsPermissionFragmentFactory(private val context: Context) : BasePermissionFragmentFactory() {
    override fun createFragment(): Fragment = ContactsPermissionFragment()

    override fun isPermissionNeeded(): Boolean {
        // When the permission is already granted, analytics is told the screen was not shown, and
        // this happens on every call.
        return (!Permission.READ_CONTACTS.isGranted(context)).also { isNeeded ->
            if (!isNeeded) {
                MailAppDependencies.analytics(context).contactAccessViewNotShown()
            }
        }
    }
}
