/*
 * Keeps up to MAX_SIZE web app entries in an LRU store and delays tearing down each entry's
 * WebView while its app is open. onWebAppOpen and onWebAppClose keep an open count per app. When
 * an entry leaves the LRU store, the listener destroys it at once if the count is zero; otherwise
 * it parks the destroy in pendingCallbacks until the last close. Each close that drops the count
 * to zero also posts a main-looper message that removes the entry after EVICT_DELAY minutes, and a
 * reopen cancels that message.
 */
package com.vk.superapp.browser.internal.cache

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.vk.superapp.browser.internal.cache.contract.AppsCacheManager
import java.util.HashMap
import java.util.concurrent.TimeUnit

internal class AppsCacheInMemoryManager : AppsCacheManager {

    private val timeoutHandler: Handler
    private val evictDelayMillis = TimeUnit.MINUTES.toMillis(EVICT_DELAY)
    private val lruCache: AppsLruCache
    /**
     * Open count per appId; an app counts as in use while its count is above zero.
     */
    private val openCounts = HashMap<Long, Int>(MAX_SIZE)
    /**
     * Destroy callbacks for apps that left the LRU store while still open; they run and are
     * cleared by the close that brings the count to zero.
     */
    private val pendingCallbacks = hashMapOf<Long, MutableCollection<() -> Unit>>()
    /**
     * One boxed appId per app, used as the obj of its timed removal message.
     */
    private val evictTokens = hashMapOf<Long, Any>()

    init {
        // With MAX_SIZE 2, putting a third app pushes out the least recently used one and lands
        // here; if that app is still open, its WebView survives until it is closed.
        lruCache = AppsLruCache(MAX_SIZE, object : AppsRemoveWebViewListener() {
            override fun onRemove(appId: Long, removedEntry: AppCache) {

                // Destroying is postponed until the app is no longer open
                val callback: () -> Unit = {
                    super.onRemove(appId, removedEntry)
                    timeoutHandler.removeMessages(0, evictToken(appId))
                }

                if (!appId.isInUse()) {
                    callback()
                } else {
                    pendingCallbacks.getOrPut(appId) { mutableSetOf() }.add(callback)
                }
            }
        })

        timeoutHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Only what 0 is used, for timed removal; obj is the boxed appId, and remove()
                // goes through the listener above, which destroys at once because the app is
                // closed.
                if (msg.what != 0) return
                (msg.obj as? Long)?.let(::remove)
            }
        }
    }

    override fun has(appId: Long): Boolean {
        return lruCache.has(appId)
    }

    override fun get(appId: Long): AppCache? {
        return lruCache.get(appId)
    }

    override fun put(appId: Long, entry: AppCache): AppCache? {
        return lruCache.put(appId, entry)
    }

    override fun remove(appId: Long): AppCache? {
        return lruCache.remove(appId)
    }

    override fun evictAll() {
        lruCache.evictAll()
        timeoutHandler.removeMessages(0)
    }

    override fun onWebAppOpen(appId: Long) {
        val count = openCounts[appId] ?: 0
        openCounts[appId] = count + 1
        // Handler.removeMessages matches obj by reference, so posting and cancelling must both use
        // the same stored token from evictToken.
        timeoutHandler.removeMessages(0, evictToken(appId))
    }

    override fun onWebAppClose(appId: Long) {
        val count = openCounts[appId] ?: 0
        // A close without a matching open leaves the count at 0 instead of going negative.
        openCounts[appId] = if (count > 0) count - 1 else 0

        if (!appId.isInUse()) {
            val removedEntry = get(appId)
            if (removedEntry != null) {
                removedEntry.js.bridge.release()
                removedEntry.webView?.webChromeClient = null
                // The JS bridge is released and the chrome client dropped at once, but JavaScript
                // is switched off only if the app is still closed OPEN_DELAY seconds later, so a
                // quick reopen keeps it running.
                removedEntry.webView?.postDelayed(
                    { disableJsWhenIdle(appId, removedEntry) },
                    TimeUnit.SECONDS.toMillis(OPEN_DELAY)
                )
            }
            pendingCallbacks[appId]?.forEach { it() }
            pendingCallbacks.remove(appId)
            timeoutHandler.sendMessageDelayed(
                Message.obtain(timeoutHandler, 0, evictToken(appId)),
                evictDelayMillis
            )
        }
    }

    private fun disableJsWhenIdle(appId: Long, removedEntry: AppCache) {
        if (!appId.isInUse()) {
            removedEntry.webView.settings?.javaScriptEnabled = false
        }
    }

    private fun evictToken(appId: Long): Any {
        return evictTokens.getOrPut(appId) { appId }
    }

    private fun Long.isInUse(): Boolean {
        return (openCounts[this] ?: 0) > 0
    }

    companion object {
        private const val EVICT_DELAY = 15L // Minutes
        private const val OPEN_DELAY = 3L // Seconds
        private const val MAX_SIZE = 2
    }
}
