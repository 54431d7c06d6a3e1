/*
 * Builds an interactor over a store and a validator, and registers observers under patterns such
 * as a scheme or a host regex. It saves links and pumps the main looper until delivery. Each test
 * then checks which observer got which link and how many times.
 */
package ru.pelraro.deeplink

import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeeplinkInteractorTest {

    /**
     * JUnit makes a new test class instance for each test, so every test starts with an empty
     * interactor.
     */
    private val interactor: DeeplinkInteractor =
        DeeplinkInteractorImpl(DeeplinkStoreImpl(DeeplinkValidatorImpl()))

    /**
     * Records every delivered URI in arrival order.
     */
    private class Recorder : DeeplinkObserver {
        val received = mutableListOf<Uri>()
        override fun onDeeplink(deeplink: Uri) {
            received.add(deeplink)
        }
    }

    /** The interactor works on a background dispatcher and delivers on the main thread. */
    private fun settle(until: () -> Boolean) {
        // Polls for at most 5000 ms, idling the main looper every 10 ms until the condition holds.
        // With { false } as the condition, it waits the full 5 seconds.
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) break
            Thread.sleep(10)
        }
        // Waits once more after the condition holds, so any late extra delivery lands before the
        // assertions and shows up in them.
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aLinkSavedBeforeItsScreenObservesIsDeliveredOnceWhenItDoes() {
        val tracker = Recorder()
        val link = Uri.parse("mytracker://open/inbox")
        interactor.saveDeeplink(link)
        interactor.observe("internal", Recorder())
        interactor.observe("mytracker", tracker)
        settle { tracker.received.isNotEmpty() }

        assertEquals(listOf(link), tracker.received)

        val later = Recorder()
        // A second observer under the same pattern gets nothing: the saved link is used up by its
        // first delivery.
        interactor.observe("mytracker", later)
        settle { false }
        assertEquals(emptyList<Uri>(), later.received)
    }

    @Test
    fun universalLinksMatchByHostAndRemovedOrSchemelessGetNothing() {
        val portal = Recorder()
        val removed = Recorder()
        // The regex matches the host "m.mail.example" of the https link saved below.
        interactor.observe("(.*\\.)?mail\\.example", portal)
        interactor.observe("internal", removed)
        settle { false }
        // The observer is removed before any link is saved, so nothing may reach it afterwards.
        interactor.removeObserver(removed)
        settle { false }

        interactor.saveDeeplink(Uri.parse("https://m.mail.example/inbox"))
        interactor.saveDeeplink(InternalDeeplinkNavigation.MAIN_SCREEN)
        // A link with no scheme is delivered to no observer at all.
        interactor.saveDeeplink(Uri.parse("no-scheme-here"))
        settle { portal.received.isNotEmpty() }

        assertEquals(listOf(Uri.parse("https://m.mail.example/inbox")), portal.received)
        // The removed observer receives nothing, including the main-screen link saved after its
        // removal.
        assertEquals(emptyList<Uri>(), removed.received)
    }
}
