/*
 * Checks collectInfo on a list of tracking elements paired with field-group suppliers, after two
 * PASSWORD interactions are recorded in RegistrationElementsTracker. The tracker is shared across
 * tests, so reset() runs first to clear earlier interactions.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak
import org.junit.Assert.assertEquals
import org.junit.Test

class FunnelsExtTest {

    @Test
    fun aTrackedFieldReportsItsFirstAndLastInteractionAndAnUntrackedOneZero() {
        RegistrationElementsTracker.reset()
        RegistrationElementsTracker.trackInteraction(TrackingElement.Registration.PASSWORD, null)
        // The 5 ms pause makes the two interactions differ in time, which the strict comparison
        // below relies on.
        Thread.sleep(5)
        RegistrationElementsTracker.trackInteraction(TrackingElement.Registration.PASSWORD, null)

        val info = listOf(
            TrackingElement.Registration.PASSWORD to { "1" },
            TrackingElement.Registration.CAPTCHA to { "0" }
        ).collectInfo()!!

        val password = info[0]
        assertEquals(SchemeStatSak.RegistrationFieldItem.Name.PASSWORD, password.fieldName)
        // Both fields are numeric strings, and the pause makes the first strictly smaller than the
        // second.
        assert(password.fieldEnterDuration.toLong() < password.fieldChanges.toLong())
        assertEquals("1", password.fieldGroup)
        // CAPTCHA was never tracked, so all three fields come out "0". Its supplier also returns
        // "0".
        assertEquals(listOf("0", "0", "0"), info[1].let { listOf(it.fieldEnterDuration, it.fieldChanges, it.fieldGroup) })
    }
}
