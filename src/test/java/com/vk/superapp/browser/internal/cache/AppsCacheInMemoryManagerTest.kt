/*
 * Exercises the in-memory cache of mini app WebViews, keyed by app id. After three puts the least
 * recent entry is evicted, and evicting an entry destroys its WebView unless the app is open. A
 * closed app is removed after a delay, while a reopened one stays. onWebAppOpen and onWebAppClose
 * mark the open period that protects an entry.
 */
package com.vk.superapp.browser.internal.cache

import android.app.Application
import android.os.Looper
import android.webkit.WebView
import com.vk.superapp.browser.internal.bridges.js.JavascriptInterface
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppsCacheInMemoryManagerTest {

    /**
     * Each entry owns a fresh WebView, so a test can ask its shadow whether destroy was called.
     */
    private fun entry() = AppCache(WebView(RuntimeEnvironment.getApplication()), JavascriptInterface("AndroidBridge", JsVkBrowserBridge(null)))

    @Test
    fun aThirdKeptAppPushesOutTheLeastRecentOneAndItsWebViewIsDestroyed() {
        val cache = AppsCacheInMemoryManager()
        val first = entry()
        cache.put(1L, first)
        cache.put(2L, entry())
        cache.put(3L, entry())

        // After three puts only two entries remain; the oldest one, app 1, is gone.
        assertNull(cache.get(1L))
        assertTrue(cache.has(2L) && cache.has(3L))
        assertTrue(shadowOf(first.webView).wasDestroyCalled())
    }

    @Test
    fun anAppInUseKeepsItsWebViewUntilItIsClosed() {
        val cache = AppsCacheInMemoryManager()
        val first = entry()
        cache.put(1L, first)
        cache.onWebAppOpen(1L)
        cache.put(2L, entry())
        cache.put(3L, entry())

        // App 1 is open, so its WebView is not destroyed when the later puts go past the limit.
        assertFalse(shadowOf(first.webView).wasDestroyCalled())
        cache.onWebAppClose(1L)
        // The destruction happens once the app is closed, with no looper idling needed.
        assertTrue(shadowOf(first.webView).wasDestroyCalled())
    }

    @Test
    fun anAppReopenedSoonAfterItsCloseStaysKept() {
        val cache = AppsCacheInMemoryManager()
        val reopened = 7_654_321L
        val closed = 7_654_322L
        cache.put(reopened, entry())
        cache.put(closed, entry())
        cache.onWebAppOpen(reopened)
        cache.onWebAppOpen(closed)
        cache.onWebAppClose(reopened)
        cache.onWebAppClose(closed)
        // Reopening the app before its removal delay runs out keeps it.
        cache.onWebAppOpen(reopened)

        // The closed app is removed 15 minutes after its close; the reopened one is kept.
        val looper = shadowOf(Looper.getMainLooper())
        var waited = Duration.ZERO
        // Advances the main looper one minute at a time. It stops as soon as the closed app is
        // gone, or after 20 minutes, which bounds the loop if removal never happens.
        while (cache.has(closed) && waited < Duration.ofMinutes(20)) {
            looper.idleFor(Duration.ofMinutes(1))
            waited += Duration.ofMinutes(1)
        }
        assertFalse(cache.has(closed))
        assertTrue(cache.has(reopened))
    }
}
