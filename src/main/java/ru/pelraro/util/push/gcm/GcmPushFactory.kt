/*
 * Supplies the Firebase pieces to the shared push-factory base: a storage name, a
 * GCMAvailabilityChecker and a GcmPushTransport wired to the app's token and message notifiers.
 */
package ru.pelraro.util.push.gcm

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.util.push.AvailabilityChecker
import ru.pelraro.util.push.BasePushFactory
import ru.pelraro.util.push.PushMessagesTransport
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier

class GcmPushFactory : BasePushFactory() {

    override val storageName: String = "com.google.android.gcm"

    override fun createAvailabilityChecker(context: Context): AvailabilityChecker = GCMAvailabilityChecker(context)

    override fun createTransport(
        application: MailApplication,
        pushTokenRefreshedNotifier: PushTokenRefreshedNotifier,
        pushMessageReceivedNotifier: PushMessageReceivedNotifier
    ): PushMessagesTransport {
        // The application context goes to the transport, the token manager and the availability
        // checker alike, so none of them holds a shorter-lived context.
        val applicationContext = application.applicationContext
        return GcmPushTransport(
            applicationContext,
            pushTokenRefreshedNotifier,
            pushMessageReceivedNotifier,
            createPushTokenManager(applicationContext),
            createAvailabilityChecker(applicationContext)
        )
    }
}
