/*
 * Passes a phone, a name and a masked phone to the fast-login view, then reads back its first
 * child. The expected text puts the name and the masked phone on two lines, and the raw number
 * does not appear in it.
 */
package com.vk.auth.ui.fastlogin

import android.app.Application
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkFastLoginViewTest {

    @Test
    fun aProvidedPhoneUserIsShownWithTheMaskedPhone() {
        val view = VkFastLoginView(RuntimeEnvironment.getApplication())

        view.provideUser("+79001234567", "Anna", "+7 900 ***-**-67")

        val userView = view.getChildAt(0) as TextView
        assertEquals(View.VISIBLE, userView.visibility)
        assertEquals("Anna\n+7 900 ***-**-67", userView.text.toString())
    }
}
