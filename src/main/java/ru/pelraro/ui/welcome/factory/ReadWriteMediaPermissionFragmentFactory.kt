/*
 * Builds the media permission screen for the welcome flow and says it is needed only while
 * Permission.isGranted reports the read-media permissions as not granted.
 */
package ru.pelraro.ui.welcome.factory

import android.content.Context
import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.fragments.tutorial.permissions.ReadWriteMediaPermissionFragment

class ReadWriteMediaPermissionFragmentFactory(
    private val context: Context
) : BasePermissionFragmentFactory() {

    override fun createFragment(): Fragment {
        return ReadWriteMediaPermissionFragment()
    }

    override fun isPermissionNeeded(): Boolean {
        // The read-media permissions are turned into name strings so they can be spread into the
        // vararg check below.
        val permissions = Permission.permissionsToNames(Permission.getReadMediaPermissions())
        val shouldShow = !Permission.isGranted(context, *permissions)
        // A skipped screen is reported to analytics each time this is called.
        if (!shouldShow) {
            MailAppDependencies.analytics(context).storageAccessNotShown()
        }
        return shouldShow
    }

    companion object {
        private val FACTORY_ID = -9024537525740366550L
    }
}
