/*
 * Robolectric test of ExternalDomainUrlHandler, built with one host pattern and a custom tab
 * delegate that records each URL it is asked to open. It checks which URLs the handler claims and
 * that a handled one reaches the delegate.
 */
package ru.pelraro.ui.webview.handler

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegate

/**
 * The authorized web view keeps the pages of its inner domains and hands every other host to a
 * custom tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExternalDomainUrlHandlerTest {

    @Test
    fun onlyOuterHostsGoToCustomTab() {
        val opened = mutableListOf<String>()
        // In the Kotlin string the dots of the domain are escaped, so the regex stands for a
        // literal ".mail.example" after any prefix.
        val handler = ExternalDomainUrlHandler(listOf(".*\\.mail\\.example"), object : CustomTabDelegate {
            override fun openUrl(url: String) {
                opened += url
            }
        })

        assertFalse(handler.matches("https://e.mail.example/inbox"))
        assertTrue(handler.matches("https://shop.example/pay"))

        handler.handleUrl("https://shop.example/pay")
        assertEquals(listOf("https://shop.example/pay"), opened)
    }
}
