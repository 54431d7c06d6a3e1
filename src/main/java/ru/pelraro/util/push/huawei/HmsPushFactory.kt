/*
 * Supplies the Huawei pieces to the shared push-factory base. It mirrors the Firebase factory but
 * checks availability through HmsPushKitWrapper's static method rather than a checker class of its
 * own.
 */
package ru.pelraro.util.push.huawei

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.util.push.AvailabilityChecker
import ru.pelraro.util.push.BasePushFactory
import ru.pelraro.util.push.PushMessagesTransport
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier

class HmsPushFactory : BasePushFactory() {

    override val storageName: String = "com.huawei.hms.push"

    override fun createAvailabilityChecker(context: Context): AvailabilityChecker = object : AvailabilityChecker {
        // This inline checker delegates to the wrapper's static check, so the factory and the
        // wrapper report availability the same way for the same context.
        override fun checkForAvailability() = HmsPushKitWrapper.createAvailabilityResult(context)
    }

    override fun createTransport(
        application: MailApplication,
        pushTokenRefreshedNotifier: PushTokenRefreshedNotifier,
        pushMessageReceivedNotifier: PushMessageReceivedNotifier
    ): PushMessagesTransport {
        val applicationContext = application.applicationContext
        // The transport gets its own checker, made just above, alongside a token manager over the
        // same application context.
        return HmsPushTransport(
            applicationContext,
            pushTokenRefreshedNotifier,
            pushMessageReceivedNotifier,
            createPushTokenManager(applicationContext),
            createAvailabilityChecker(applicationContext)
        )
    }
}
