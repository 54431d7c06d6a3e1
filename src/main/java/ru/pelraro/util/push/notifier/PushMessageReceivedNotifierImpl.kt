package ru.pelraro.util.push.notifier

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.util.push.PushType

/**
 * The app's one notifier of received push messages: a message from a push service goes to the
 * listeners registered for that service, and to the listeners registered as handling all
 * messages, whichever service they came from.
 */
class PushMessageReceivedNotifierImpl : PushMessageReceivedNotifier {

    private val listeners = ConcurrentHashMap<PushType, CopyOnWriteArrayList<PushMessageReceivedNotifier.Listener>>()

    private val allTypesListeners = CopyOnWriteArrayList<PushMessageReceivedNotifier.Listener>()

    override fun addListener(listener: PushMessageReceivedNotifier.Listener, pushType: PushType, handlesAll: Boolean) {
        if (handlesAll) {
            allTypesListeners.addIfAbsent(listener)
        } else {
            listeners.getOrPut(pushType) { CopyOnWriteArrayList() }.addIfAbsent(listener)
        }
    }

    override fun removeListener(listener: PushMessageReceivedNotifier.Listener, pushType: PushType) {
        listeners[pushType]?.remove(listener)
        allTypesListeners.remove(listener)
    }

    override fun onMessageReceived(data: Map<String, String>, pushType: PushType, senderId: String?) {
        listeners[pushType]?.forEach { it.onMessageReceived(data, senderId) }
        allTypesListeners.forEach { it.onMessageReceived(data, senderId) }
    }
}
