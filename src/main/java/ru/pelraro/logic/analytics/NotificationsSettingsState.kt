/*
 * A snapshot of notification settings, held as Boolean flags plus one String for the in-app sound
 * setting, that is reported to analytics as a single call. sendAnalytics gets the analytics object
 * from MailAppDependencies for the given context and passes it every field, in declaration order.
 */
package ru.pelraro.logic.analytics

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies

/**
 * Only enabledSystem can be read from outside; the other values leave the class through
 * sendAnalytics and the generated toString.
 */
data class NotificationsSettingsState(
    private val enabledApp: Boolean,
    val enabledSystem: Boolean,
    private val enabledCommon: Boolean,
    private val firstUsage: Boolean,
    private val soundEnabledFromSystem: Boolean,
    private val soundEnabledFromApp: String,
    private val soundEnabled: Boolean,
    private val enabledFilterSender: Boolean,
    private val enabledFilterMessagesInFolders: Boolean,
    private val enabledFilterSocial: Boolean,
    private val enabledFilterNewsletter: Boolean,
    private val mailAppNotificationEnabled: Boolean
) {
    fun sendAnalytics(context: Context) {
        // The arguments are positional, so their order must match the parameter order of
        // sendNotificationSettingAnalytics; swapping two Booleans would still compile.
        MailAppDependencies.analytics(context).sendNotificationSettingAnalytics(
            enabledApp,
            enabledSystem,
            enabledCommon,
            firstUsage,
            soundEnabledFromSystem,
            soundEnabledFromApp,
            soundEnabled,
            enabledFilterSender,
            enabledFilterMessagesInFolders,
            enabledFilterSocial,
            enabledFilterNewsletter,
            mailAppNotificationEnabled
        )
    }
}
