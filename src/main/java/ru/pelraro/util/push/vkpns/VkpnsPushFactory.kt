/*
 * Supplies the VK push pieces to BasePushFactory: a storage name, an availability checker and a
 * transport built from the two notifiers.
 */
package ru.pelraro.util.push.vkpns

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.util.push.AvailabilityChecker
import ru.pelraro.util.push.BasePushFactory
import ru.pelraro.util.push.PushMessagesTransport
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier

class VkpnsPushFactory: BasePushFactory() {
    override val storageName: String = "com.vk.push"

    override fun createAvailabilityChecker(context: Context): AvailabilityChecker {
        return VkpnsAvailabilityChecker(context)
    }

    override fun createTransport(
            application: MailApplication,
            pushTokenRefreshedNotifier: PushTokenRefreshedNotifier,
            pushMessageReceivedNotifier: PushMessageReceivedNotifier
    ): PushMessagesTransport {
        // The application context is used so that neither the token manager nor the checker holds
        // a short-lived context such as an activity.
        val applicationContext = application.applicationContext
        val manager = createPushTokenManager(applicationContext)
        val checker = createAvailabilityChecker(applicationContext)

        // The transport receives the refresh and message notifiers together with the manager and
        // checker obtained just above.
        return VkpnsPushTransport(
            applicationContext,
            pushTokenRefreshedNotifier,
            pushMessageReceivedNotifier,
            manager,
            checker
        )
    }
}
