/*
 * Lets the terms controller fill a TextView with its note and checks the clickable links it places
 * there. The fake presenter records which link handler was reached. The note is expected to start
 * with the button title passed to the controller and to hold two links.
 */
package com.vk.auth.terms

import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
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
        // Sorting by start offset makes first() the link that comes earliest in the note text.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        // The click lock is shared by all views and outlives a test: forget any earlier test's click.
        ViewClickLock::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(viewExtClickLock, 0L)
        // A click on the earliest link must reach onTermsLinkClick only. A call to the privacy
        // handler would also show up in the list and fail the assertion.
        links.first().onClick(note)

        assertEquals(2, links.size)
        assertEquals(listOf("terms"), clicks)
        assertEquals(true, text.startsWith("By tapping Continue"))
    }
}
