/*
 * Checks the WebView the dynamic provider creates for mini apps. The plain one carries the browser
 * view id and has JavaScript and DOM storage on. With isNested, the provider returns a nested
 * vertical WebView with nested scrolling enabled.
 */
package com.vk.superapp.browser.ui.webview

import android.app.Application
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.browser.R
import com.vk.superapp.ui.VkNestedVerticalWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkUiWebViewProviderTest {

    @Test
    fun miniAppsGetAScriptedWebViewNestedWhenTheScreenScrollsWithIt() {
        val app = RuntimeEnvironment.getApplication()
        SuperappBrowserCore.init(app, false)

        val plain = VkUiDynamicWebViewProvider(app, isNested = false, supportsNestedScroll = false).createAndConfigure()!!
        assertEquals(R.id.vk_browser_web_view, plain.id)
        assertTrue(plain.settings.javaScriptEnabled && plain.settings.domStorageEnabled)

        val nested = VkUiDynamicWebViewProvider(app, isNested = true, supportsNestedScroll = false).createAndConfigure()!!
        // Nested scrolling is on even though supportsNestedScroll is false, so in this case
        // isNested alone decides it.
        assertTrue(nested is VkNestedVerticalWebView && nested.isNestedScrollingEnabled)
        assertTrue(nested.settings.javaScriptEnabled)
    }
}
