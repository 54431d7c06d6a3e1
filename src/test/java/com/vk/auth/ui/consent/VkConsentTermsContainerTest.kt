/*
 * Builds the consent terms container in a context wrapped in the library's light theme and gives
 * it a custom link provider with two links. The test expects one TextView per link, in provider
 * order, with the link title as its text. Clicking a line's link must pass that link's own address
 * to urlClickListener.
 */
package com.vk.auth.ui.consent

import android.app.Application
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.vk.auth.main.TermsLink
import com.vk.core.extensions.ViewClickLock
import com.vk.core.extensions.viewExtClickLock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkConsentTermsContainerTest {

    @Test
    fun aServicesOwnTermsAreShownOneLinkPerLineAndOpenTheirPage() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.my.mail.R.style.VkSuperappkit_Light)
        val opened = mutableListOf<String>()
        val container = VkConsentTermsContainer(context)
        // Collects every address the container asks to open, in order.
        container.urlClickListener = { opened.add(it) }
        container.setCustomLinkProvider {
            listOf(TermsLink("terms", "Terms of use", "https://terms.example/"), TermsLink("privacy", "Privacy", "https://privacy.example/"))
        }

        // With miniApp set to false, the container is expected to take its links from the custom
        // provider set above.
        container.createLegalTerms(miniApp = false)

        assertEquals(2, container.childCount)
        val first = container.getChildAt(0) as TextView
        assertEquals("Terms of use", first.text.toString())
        // Each line must hold exactly one clickable span; single() fails if there is none or more
        // than one.
        val span = (first.text as android.text.Spanned).getSpans(0, first.text.length, android.text.style.ClickableSpan::class.java).single()
        // The click lock is shared by all views and outlives a test: forget any earlier test's click.
        ViewClickLock::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(viewExtClickLock, 0L)
        span.onClick(first)
        assertEquals(listOf("https://terms.example/"), opened)
    }
}
