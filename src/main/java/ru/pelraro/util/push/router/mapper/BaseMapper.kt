/*
 * Builds intents for subclasses that turn data of type T into a PendingIntent, aimed either at
 * RedirectReceiver for background work or at RedirectActivity when UI is needed. The overloads
 * that take a notification id and navigation type stamp the intent with a random action and both
 * values as extras. One UI overload also nests a PendingIntent under EXTRA_PENDING_INTENT.
 * Subclasses implement map and wrap these intents.
 */
package ru.pelraro.util.push.router.mapper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import ru.pelraro.util.push.router.RedirectActivity
import ru.pelraro.util.push.router.RedirectReceiver
import ru.pelraro.util.push.router.navigation.NotificationNavigationType
import java.util.UUID

abstract class BaseMapper<T>(protected val context: Context) : PendingIntentMapper<T> {

    private fun populateBaseIntent(intent: Intent, notificationId: Int, type: NotificationNavigationType) {
        // A fresh random action makes each intent unequal under Intent.filterEquals, so
        // PendingIntents built from it do not match or replace earlier ones even with the same
        // request code.
        intent.action = UUID.randomUUID().toString()
        intent.putExtra("auto_close_notificationId", notificationId)
        intent.putExtra("push_navigation", type.type)
    }

    //Intent creating operations
    protected fun getBackgroundPushIntent() = Intent(context, RedirectReceiver::class.java)

    protected fun getBackgroundPushIntent(notificationId: Int, type: NotificationNavigationType): Intent {
        return getBackgroundPushIntent().apply {
            populateBaseIntent(this, notificationId, type)
        }
    }

    protected fun getUiPushIntent() = Intent(context, RedirectActivity::class.java)

    protected fun getUiPushIntent(notificationId: Int, type: NotificationNavigationType): Intent =
            getUiPushIntent().apply {
                populateBaseIntent(this, notificationId, type)
            }

    /**
     * The parameter order differs from the two-argument overload, and pendingIntent may be null,
     * in which case a null extra is stored.
     */
    protected fun getUiPushIntent(type: NotificationNavigationType, notificationId: Int, pendingIntent: PendingIntent?):
            Intent = Intent(context, RedirectActivity::class.java).apply {
        populateBaseIntent(this, notificationId, type)
        putExtra(EXTRA_PENDING_INTENT, pendingIntent)
    }

    companion object {

        const val EXTRA_PENDING_INTENT = "extra_pending_intent"
    }

    /**
     * A null result means the data maps to no PendingIntent.
     */
    abstract override fun map(data: T): PendingIntent?
}
