/*
 * Entry point for showing, refreshing and clearing mail notifications. Callers obtain the
 * registered instance through from(context) instead of constructing one.
 */
package ru.pelraro.util.push

import android.content.Context
import ru.pelraro.utils.Locator

/**
 * Shows, refreshes and clears the app's mail notifications.
 */
interface NotificationHandler {
    fun refreshNotification()

    fun clearNotification(params: ClearNotificationParams)

    fun clearErrorNotification(profileId: String?)

    fun closeNotificationWithSmartReply(account: String?, messageId: String?)

    companion object {
        // JvmStatic lets Java code call NotificationHandler.from(context). Each call looks the
        // instance up through the Locator again.
        @JvmStatic
        fun from(context: Context): NotificationHandler =
            Locator.locate(context, NotificationHandler::class.java)
    }
}
