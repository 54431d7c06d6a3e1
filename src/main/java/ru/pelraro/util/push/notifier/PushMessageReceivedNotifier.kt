package ru.pelraro.util.push.notifier

import ru.pelraro.util.push.PushType

/**
 * Passes a received push message's data to the listeners of that push type.
 */
interface PushMessageReceivedNotifier {
    fun addListener(listener: Listener, pushType: PushType, handlesAll: Boolean)

    fun removeListener(listener: Listener, pushType: PushType)

    fun onMessageReceived(data: Map<String, String>, pushType: PushType, senderId: String?)

    interface Listener {
        fun onMessageReceived(data: Map<String, String>, senderId: String?)
    }
}
