/*
 * Plugs the VK push service into the shared push transport. The constructor's notifiers, token
 * manager and availability checker go unchanged to PushMessagesTransport, and only the kit and the
 * push type belong to this class.
 */
package ru.pelraro.util.push.vkpns

import android.content.Context
import ru.pelraro.util.push.AvailabilityChecker
import ru.pelraro.util.push.PushKitWrapper
import ru.pelraro.util.push.PushMessagesTransport
import ru.pelraro.util.push.PushType
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier
import ru.pelraro.util.push.token.PushTokenManager

/**
 * Push transport over the VK push service; token and message handling come from the base class.
 */
class VkpnsPushTransport(
    context: Context,
    pushTokenRefreshedNotifier: PushTokenRefreshedNotifier,
    pushMessageReceivedNotifier: PushMessageReceivedNotifier,
    tokenManager: PushTokenManager,
    availabilityChecker: AvailabilityChecker
) : PushMessagesTransport(context, pushTokenRefreshedNotifier, pushMessageReceivedNotifier, tokenManager, availabilityChecker) {

    /**
     * A fresh VkpnsPushKitWrapper on each call, built over the base class's context.
     */
    override fun getPushKitWrapper(): PushKitWrapper = VkpnsPushKitWrapper(context)

    override fun getPushMessageType(): PushType = PushType.VKPNS
}
