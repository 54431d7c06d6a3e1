/*
 * Extends the default provider so that create() returns a VkNestedVerticalWebView when the view is
 * nested or must support nested scrolling, and defers to the parent otherwise. The nested branch
 * does not call setupView, so it keeps the view's own id, overscroll mode and background.
 */
package com.vk.superapp.browser.ui.webview

import android.content.Context
import android.webkit.WebView
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.ui.VkNestedVerticalWebView
import java.io.File
import java.io.IOException

open class VkUiDynamicWebViewProvider(
    private val context: Context,
    private val isNested: Boolean,
    private val supportsNestedScroll: Boolean
) : VkUiDefaultWebViewProvider(context) {

    @Throws(IOException::class)
    override fun cachePath(): String? = cacheDir.canonicalPath

    override fun create(): WebView? {
        return if (isNested || supportsNestedScroll) {
            try {
                VkNestedVerticalWebView(context)
            } catch (e: Exception) {
                WebLogger.e(e)
                null
            }
        } else {
            super.create()
        }
    }

    companion object {
        /**
         * Holds its own copy of the directory because the parent's companion field is private.
         */
        private val cacheDir: File = File(SuperappBrowserCore.externalDirectory, "/cache/vkapps")
    }
}
