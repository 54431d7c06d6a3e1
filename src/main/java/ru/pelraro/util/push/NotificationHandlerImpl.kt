package ru.pelraro.util.push

import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Clears and rebuilds the new-mail notifications off the calling thread: each request goes, in
 * order, to one background thread, since the pushes behind the notifications are in the database.
 */
@LogConfig(logLevel = Level.D, logTag = "NotificationHandlerImpl")
class NotificationHandlerImpl(
    context: Context,
    private val updater: NotificationUpdater
) : NotificationHandler {

    private val cleanerFactory = NotificationCleanerFactory(context.applicationContext, updater)
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun refreshNotification() {
        submit { updater.updateNotifications(null) }
    }

    override fun clearNotification(params: ClearNotificationParams) {
        submit { cleanerFactory.getCleaner(params).clean() }
    }

    override fun clearErrorNotification(profileId: String?) {
        submit { updater.cancelErrorNotification(profileId) }
    }

    override fun closeNotificationWithSmartReply(account: String?, messageId: String?) {
        // A letter answered from its notification: its push goes, and the notification with it.
        if (account != null && messageId != null) {
            submit { cleanerFactory.getCleaner(account, messageId).clean() }
        }
    }

    private fun submit(action: () -> Unit) {
        executor.submit(NotificationHandlerCallable(this, action))
    }

    companion object {
        private val LOG = Log.getLog(NotificationHandlerImpl::class.java)

        /**
         * Runs one request; a failure is logged so that it does not stop the ones queued after it.
         */
        @JvmStatic
        fun invokeAction(handler: NotificationHandlerImpl, action: Function0<*>): Any? =
            try {
                action.invoke()
            } catch (e: RuntimeException) {
                LOG.e("Notification request of $handler failed", e)
                null
            }
    }
}
