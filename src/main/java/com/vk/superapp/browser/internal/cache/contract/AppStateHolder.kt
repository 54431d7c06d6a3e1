package com.vk.superapp.browser.internal.cache.contract

import android.webkit.WebView
import com.vk.superapp.browser.internal.bridges.js.JavascriptInterface
import com.vk.superapp.browser.internal.cache.AppCache
import com.vk.superapp.browser.internal.data.StatusNavBarConfig

/**
 * Interface for holding state of a mini app.
 * Provides methods for updating status bar configuration, Chrome settings and current URL.
 */
internal interface AppStateHolder {

    /**
     * Determines whether the currently loaded app is stable.
     *
     * @return `true` if the app is stable, `false` otherwise.
     */
    val isStable: Boolean

    /**
     * Determines whether the currently loaded app is retrieved from cache.
     */
    var isRetrievedFromCache: Boolean

    /**
     * Determines whether the currently loaded app is loaded.
     */
    val isLoaded: Boolean

    /**
     * The current configuration for the navigation and status bars.
     */
    val statusBarStyle: StatusNavBarConfig?

    /**
     * The app's [WebView], if any.
     */
    val view: WebView?

    /**
     * Chrome settings of the currently loaded app.
     */
    val chromeSettings: AppCache.ChromeSettings

    /**
     * Whether swipe-to-close is enabled for the currently loaded app.
     */
    var isSwipeToCloseEnabled: Boolean

    /**
     * Contains the current state of dev console visibility for the app.
     */
    var isDevConsoleShowed: Boolean

    /**
     * The [JavascriptInterface] instance is used to interact with WebView.
     * It acts as a bridge between native code and JavaScript code.
     */
    val js: JavascriptInterface

    /**
     * Recycles the currently loaded app.
     */
    fun recycle()

    /**
     * Refreshes the app.
     */
    fun refresh()

    /**
     * Updates the stored configuration for the navigation and status bars in the [statusBarStyle] property.
     */
    fun updateStatusBar(config: StatusNavBarConfig?)

    /**
     * Updates the settings for the Chrome view.
     */
    fun updateChromeSettings(settings: AppCache.ChromeSettings)

    /**
     * Updates the stored current URL for the currently loaded app.
     */
    fun updateCurrentUrl(url: String?)
}
