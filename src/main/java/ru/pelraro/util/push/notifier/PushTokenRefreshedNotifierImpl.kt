package ru.pelraro.util.push.notifier

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.util.push.PushType

/**
 * The app's one notifier of new push tokens: a push service's new token goes to the listeners
 * registered for that service (its transport, which stores the token and sends the settings).
 */
class PushTokenRefreshedNotifierImpl : PushTokenRefreshedNotifier {

    private val listeners = ConcurrentHashMap<PushType, CopyOnWriteArrayList<PushTokenRefreshedNotifier.Listener>>()

    override fun addListener(listener: PushTokenRefreshedNotifier.Listener, pushType: PushType) {
        listeners.getOrPut(pushType) { CopyOnWriteArrayList() }.addIfAbsent(listener)
    }

    override fun removeListener(listener: PushTokenRefreshedNotifier.Listener, pushType: PushType) {
        listeners[pushType]?.remove(listener)
    }

    override fun onNewToken(token: String, pushType: PushType) {
        listeners[pushType]?.forEach { it.onTokenRefreshed(token) }
    }
}
