package ru.pelraro.logic.content

import android.content.Context
import ru.pelraro.util.push.ClearNotificationParams
import ru.pelraro.util.push.NotificationHandler

/**
 * Removes the notifications of an account whose sign-in was dropped, so none of its letters stay
 * shown.
 */
class NotificationCleanerLogoutObserver : AuthAccessProcessor.LogoutObserver {

    override fun onLogout(login: String, destroyedContext: Context) {
        NotificationHandler.from(destroyedContext)
            .clearNotification(ClearNotificationParams.Builder(login).build())
    }
}
