/*
 * Adds page-width fitting and turns off zoom on top of the dynamic provider's WebView settings for
 * HTML content.
 */
package com.vk.superapp.browser.ui.webview

import android.content.Context
import android.webkit.WebView

class VkUiHtmlWebViewProvider(
    context: Context,
    isNested: Boolean,
    supportsNestedScroll: Boolean
) : VkUiDynamicWebViewProvider(context, isNested, supportsNestedScroll) {

    override fun configure(view: WebView) {
        // Keeps every parent setting, such as cookies and JavaScript, before adding these.
        super.configure(view)
        view.settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(false)
        }
    }
}
