package ru.pelraro.portal.app.adapter.notifications.settings

/**
 * The notification switches of each portal app: the app's own switch kept by the portal, and the
 * app's notification channel in the system settings.
 */
public interface PortalNotificationsSettings {

    /** Whether the app sends notifications at all. */
    public fun isNotificationsSupported(appId: String): Boolean

    /** On in the portal's switch and in the system. */
    public fun isNotificationsEnabled(appId: String): Boolean

    public fun setNotificationsEnabled(appId: String, enabled: Boolean)

    /** Off in the portal's own switch. */
    public fun isDisabledLocally(appId: String): Boolean

    /** Off in the system settings (the app's channel or all of the app's notifications). */
    public fun isDisabledInSystem(appId: String): Boolean

    /** Whether a notification of the app would be shown now. */
    public fun isNotifiable(appId: String): Boolean

    public fun getChannelId(appId: String): String

    public fun hasActiveChannel(appId: String): Boolean

    public fun isChannelNotificationsEnabled(appId: String): Boolean
}
