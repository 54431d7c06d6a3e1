/*
 * Gives the OAuth container three services and expects only two buttons, so one of the three gets
 * no button. Each click is recorded through the service click listener.
 */
package com.vk.auth.ui

import android.app.Application
import android.widget.LinearLayout
import com.vk.auth.common.R
import com.vk.auth.oauth.VkOAuthService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkOAuthContainerViewTest {

    @Test
    fun eachServiceWithAButtonGetsOneThatReportsItsService() {
        val view = VkOAuthContainerView(RuntimeEnvironment.getApplication())
        val clicked = mutableListOf<VkOAuthService>()
        view.setOAuthServiceClickListener { clicked += it }

        view.setOAuthServices(listOf(VkOAuthService.VK, VkOAuthService.FAKE_VK, VkOAuthService.OK))
        val buttons = view.findViewById<LinearLayout>(R.id.oauth_container_layout_container)
        // Index 1 is the second button. The expected OK shows that buttons keep the list order,
        // with the service that has no button left out.
        buttons.getChildAt(1).performClick()

        assertEquals(2, buttons.childCount)
        assertEquals(listOf(VkOAuthService.OK), clicked)
    }
}
