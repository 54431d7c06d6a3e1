/*
 * Checks that WebViewOnlyComponent opens a link in BaseWebAuthActivity and passes its trust status
 * on. The TrustedUrlsResolver registered in the PortalApp locator trusts nothing, so the started
 * intent must carry the URL and a trusted extra of false.
 */
package ru.pelraro.portal.app.adapter.web

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebViewOnlyComponentTest {

    @Test
    fun anUntrustedLinkStaysInTheWebViewScreenWithoutTrust() {
        val app = RuntimeEnvironment.getApplication()
        Portal.getLocator("PortalApp").register(TrustedUrlsResolver::class.java, object : TrustedUrlsResolver {
            override fun isTrusted(url: String) = false
        })

        WebViewOnlyComponent(app).open(WebViewOnlyComponent.buildUri("https://news.example/a", "NewsApp"))

        // Robolectric's shadow application records started intents instead of launching them, so
        // the component and extras can be read directly.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(BaseWebAuthActivity::class.java.name, started.component?.className)
        assertEquals("https://news.example/a", started.getStringExtra("url"))
        // The default is true, so this passes only if the component writes false into the intent
        // explicitly.
        assertFalse(started.getBooleanExtra("trusted", true))
    }
}
