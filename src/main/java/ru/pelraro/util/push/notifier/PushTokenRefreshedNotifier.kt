package ru.pelraro.util.push.notifier

import ru.pelraro.util.push.PushType

/**
 * Passes a push service's new token to the listeners of that push type.
 */
interface PushTokenRefreshedNotifier {
    fun addListener(listener: Listener, pushType: PushType)

    fun removeListener(listener: Listener, pushType: PushType)

    fun onNewToken(token: String, pushType: PushType)

    interface Listener {
        fun onTokenRefreshed(token: String)
    }
}
