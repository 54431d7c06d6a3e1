package ru.pelraro.deeplink

import android.net.Uri
import android.os.Handler
import android.os.Looper

/**
 * A valid deeplink goes to every observer whose key matches it: the key equals the link's scheme,
 * or, as a pattern, matches its host. A link that no observer matches is kept and delivered to
 * the first observer that matches it later, then forgotten. Observers are called on the main
 * thread.
 */
class DeeplinkStoreImpl(private val validator: DeeplinkValidator) : DeeplinkStore {

    private val observers = LinkedHashMap<DeeplinkObserver, MutableSet<String>>()
    private val pending = ArrayList<Uri>()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun saveDeeplink(deeplink: Uri) {
        if (!validator.isValid(deeplink)) {
            return
        }
        val receivers = synchronized(this) {
            val matching = observers.filterValues { keys -> keys.any { matches(it, deeplink) } }.keys.toList()
            if (matching.isEmpty()) {
                pending.add(deeplink)
            }
            matching
        }
        receivers.forEach { deliver(it, deeplink) }
    }

    override fun observe(scheme: String, observer: DeeplinkObserver) {
        val waiting = synchronized(this) {
            observers.getOrPut(observer) { LinkedHashSet() }.add(scheme)
            val matching = pending.filter { matches(scheme, it) }
            pending.removeAll(matching)
            matching
        }
        waiting.forEach { deliver(observer, it) }
    }

    override fun removeObserver(observer: DeeplinkObserver) {
        synchronized(this) {
            observers.remove(observer)
        }
    }

    private fun deliver(observer: DeeplinkObserver, deeplink: Uri) {
        mainHandler.post {
            // Removed meanwhile: the link is not delivered to it.
            val stillObserving = synchronized(this) { observers.containsKey(observer) }
            if (stillObserving) {
                observer.onDeeplink(deeplink)
            }
        }
    }

    private fun matches(key: String, deeplink: Uri): Boolean {
        if (key == deeplink.scheme) {
            return true
        }
        val host = deeplink.host ?: return false
        return runCatching { Regex(key).matches(host) }.getOrDefault(false)
    }
}
