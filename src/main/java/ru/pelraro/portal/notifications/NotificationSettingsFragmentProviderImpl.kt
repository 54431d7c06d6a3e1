package ru.pelraro.portal.notifications

import androidx.fragment.app.Fragment

/**
 * Makes the screen of the notification settings of all portal apps, the mail app among them.
 */
object NotificationSettingsFragmentProviderImpl {

    @JvmStatic
    fun getNotificationSettingsFragment(): Fragment = NotificationSettingsFragment()
}
