/*
 * Checks that a call click on a search contact starts the calls activity, with the contact's email
 * and the source label as extras; Robolectric's shadow application captures the started intent.
 */
package ru.pelraro.search

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The call button of a contact found by the search opens the calls screen for the contact.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactsCallsCallbackImplTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Calls are reported as enabled, and in this case the click is expected to start the activity.
     */
    private val callsOn = object : CallsFacilityProvider {
        override val isCallsEnabled = true
    }

    @Test
    fun callOpensCallsScreenForContact() {
        ContactsCallsCallbackImpl(app, callsOn, "Metasearch").onCallClick("email", "Anna", "anna@mail.example")

        // nextStartedActivity is null if no activity was started, which makes the next line fail.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("ru.pelraro.calls.ui.CallsActivity", intent.component?.className)
        assertEquals("anna@mail.example", intent.getStringExtra("calls_email"))
        // The third constructor argument comes back as the source extra.
        assertEquals("Metasearch", intent.getStringExtra("calls_from"))
    }
}
