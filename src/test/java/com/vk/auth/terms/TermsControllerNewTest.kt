package com.vk.auth.terms

import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TermsControllerNewTest {

    @Test
    fun theTermsLinkOfTheNoteReachesThePresenter() {
        val clicks = mutableListOf<String>()
        val presenter = object : TermsPresenter {
            override var termsAreConfirmed = true
            override fun onTermsLinkClick() { clicks += "terms" }
            override fun onPrivacyLinkCLick() { clicks += "privacy" }
        }
        val note = TextView(RuntimeEnvironment.getApplication())
        TermsControllerNew(presenter, note, "Continue")

        val text = note.text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        // The click lock is shared by all views: let its 400 ms pass since any earlier click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        links.first().onClick(note)

        assertEquals(2, links.size)
        assertEquals(listOf("terms"), clicks)
        assertEquals(true, text.startsWith("By tapping Continue"))
    }
}
