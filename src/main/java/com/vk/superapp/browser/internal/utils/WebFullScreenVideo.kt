/*
 * Turns full-screen video events into app state changes and browser view notifications. Events are
 * ignored unless state.isStable is true. The chrome settings are updated before the outer callback
 * is notified.
 */
package com.vk.superapp.browser.internal.utils

import android.view.View
import android.webkit.WebChromeClient
import com.vk.superapp.browser.internal.cache.AppCache
import com.vk.superapp.browser.internal.cache.contract.AppStateHolder
import com.vk.superapp.browser.ui.VkBrowserView

/**
 * Обработчик событий для полноэкранного просмотра видеоконтента, загруженного на страницу.
 */
internal class WebFullScreenVideo(
        private val state: AppStateHolder,
        private val videoFullScreenCallback: VkBrowserView.OnFullScreenVideoCallback
) : WebClients.FullScreenVideoCallback {

    override fun onVideoOpened(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        if (state.isStable) {
            state.updateChromeSettings(AppCache.ChromeSettings(view, callback))
            videoFullScreenCallback.onVideoOpened()
        }
    }

    override fun onVideoHidden() {
        if (state.isStable) {
            // Hiding clears both the stored view and its callback.
            state.updateChromeSettings(AppCache.ChromeSettings(null, null))
            videoFullScreenCallback.onVideoHidden()
        }
    }
}
