/*
 * Gives each route handler a navigation type and runs its handle only when the intent's
 * push_navigation extra equals that type's string. handleRoute reports whether it ran, and the
 * notification id to close defaults to -1 when the extra is absent.
 */
package ru.pelraro.util.push.router.handler

import android.content.Intent
import ru.pelraro.util.push.router.navigation.NotificationNavigationType

abstract class BaseHandler(val navigationType: NotificationNavigationType) : PushRouteHandler {
    private fun isMeantForMe(intent: Intent) = intent.getStringExtra("push_navigation") == navigationType.type

    open fun getNotificationIdForClose(intent: Intent) = intent.getIntExtra("auto_close_notificationId", -1)

    abstract override fun handle(intent: Intent)

    fun handleRoute(intent: Intent) = if (isMeantForMe(intent)) {
        handle(intent)
        true
    } else {
        false
    }
}
