/*
 * Drives the custom tab layer in Robolectric. One test sends a copy action straight into
 * CustomTabBroadcastReceiver; the other builds a tab for a link that no browser can open. The
 * listener, error processor and open-mode provider live on CustomTabConfiguration and are reached
 * statically, so each test installs its own before acting.
 */
package ru.pelraro.webcomponent.chrometabs

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomTabActionsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun copyActionOfTheTabPutsItsLinkOnTheClipboardAndTellsTheListener() {
        val events = mutableListOf<String>()
        // Each callback appends its own word, so the final list shows that only the copy callback
        // ran, and just once.
        CustomTabConfiguration.setActionListener(object : CustomTabActionListener {
            override fun onLinkCopied() { events += "copied" }
            override fun onOpenWith() { events += "open" }
            override fun onLinkShared() { events += "shared" }
        })

        // onReceive is called directly, so no manifest filter or PendingIntent is involved. The
        // action string selects the copy handling, and the data URI is the link expected on the
        // clipboard.
        CustomTabBroadcastReceiver().onReceive(context,
            Intent("ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_copy")
                .setData(Uri.parse("https://mail.example/letter/1")))

        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // primaryClip is non-null only if the receiver set a clip, and its first item must hold
        // the same URI text.
        assertEquals("https://mail.example/letter/1", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(listOf("copied"), events)
    }

    @Test
    fun linkWithNoBrowserToOpenItGivesNoIntentAndReportsTheBrowserMode() {
        val modes = mutableListOf<OpenMode>()
        CustomTabConfiguration.setErrorProcessor(object : CustomTabErrorProcessor {
            override fun process(context: Context, uri: Uri, openMode: OpenMode, error: Throwable) {
                modes += openMode
            }
        })
        // The BROWSER mode set here is the value the error processor is expected to be handed.
        CustomTabConfiguration.setOpenModeProvider(object : OpenModeProvider {
            override fun getOpenMode() = OpenMode.BROWSER
        })

        // With nothing to open the link, createIntent is expected to return null and to report the
        // failure exactly once.
        assertNull(CustomTab("https://mail.example/help").createIntent(context))
        assertEquals(listOf(OpenMode.BROWSER), modes)
    }
}
