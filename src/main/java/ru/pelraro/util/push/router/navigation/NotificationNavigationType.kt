package ru.pelraro.util.push.router.navigation

/**
 * What a notification's intent leads to; [type] travels in the intent's "push_navigation" extra.
 */
sealed class NotificationNavigationType(val type: String) {
    object Url : NotificationNavigationType("url")

    object PortalAction : NotificationNavigationType("portal_action")

    object Calendar : NotificationNavigationType("calendar")

    override fun toString(): String = type
}
