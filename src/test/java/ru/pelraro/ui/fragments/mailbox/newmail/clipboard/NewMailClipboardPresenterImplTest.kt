/*
 * Drives NewMailClipboardPresenterImpl with a view that logs offered addresses and paste prompts
 * into `shown`. The view reads the clipboard from the mutable `clip`, so each requestSuggest sees
 * whatever the test set last. Clips are built with a timestamp a given number of seconds in the
 * past, which lets one test cover both a stale copy and a fresh copy.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.app.Application
import java.lang.reflect.Proxy
import java.util.regex.Pattern
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration

/**
 * The writing screen offers a freshly copied address once, and not again after the user closed it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewMailClipboardPresenterImplTest {

    private val shown = mutableListOf<String>()
    /**
     * Reassigned between requests to change what the clipboard holds.
     */
    private var clip: ClipboardData? = null

    private val view = object : NewMailClipboardPresenter.View {
        override fun showEmailSuggest(email: String) {
            shown.add(email)
        }

        override fun showPasteSnackbar(text: String) {
            shown.add("paste $text")
        }

        override fun dismissSnackbar() = Unit
        override fun getClipboardRepository() = object : ClipboardRepository {
            override fun getPrimaryClipData() = clip
        }

        override fun removeSuggestView() = Unit
        override fun replaceText(textToInsert: String) = Unit
        override fun insertText(textToInsert: String) = Unit
        // This input method name matches the pattern given in the config.
        override fun getDefaultInputMethod() = "com.example.keyboard/.Ime"
    }

    private val analytics = Proxy.newProxyInstance(
        MailAppAnalytics::class.java.classLoader, arrayOf(MailAppAnalytics::class.java)
    ) { _, _, _ -> null } as MailAppAnalytics

    /**
     * Multiplying by 1000L makes the product a Long; 60 seconds gives a timestamp 60000 ms before
     * now.
     */
    private fun copied(value: String, secondsAgo: Int) = object : ClipboardData {
        override val text = value
        override val timestamp = System.currentTimeMillis() - secondsAgo * 1000L
    }

    @Test
    fun copiedAddressIsOfferedUntilClosed() {
        // The test expects a clip 60 seconds old to be skipped and one 1 second old to be offered;
        // 30 lies between these two ages.
        val config = Configuration.NewMailClipboardConfig(
            true, true, 0, 0, 30, listOf(Pattern.compile("com\\.example\\..*"))
        )
        val presenter = NewMailClipboardPresenterImpl(view, config, analytics)

        clip = copied("old@example.com", 60)
        // The stale clip is not offered, so nothing is logged.
        presenter.requestSuggest()
        clip = copied("friend@example.com", 1)
        // The fresh clip is offered on this first request. The identical request after it is
        // expected to add nothing.
        presenter.requestSuggest()
        presenter.requestSuggest()
        // After the user closes the offer, the same clip is not offered on the next request
        // either.
        presenter.dismissEmailSuggest("friend@example.com", false)
        presenter.requestSuggest()

        assertEquals(listOf("friend@example.com"), shown)
    }
}
