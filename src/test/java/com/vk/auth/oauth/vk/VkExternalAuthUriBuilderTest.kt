/*
 * Builds both address forms from one builder holding a fixed uuid and redirect address, then reads
 * them back through the Uri query accessors.
 */
package com.vk.auth.oauth.vk

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The external sign-in address carries the request's parameters, for the provider app and for the web.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkExternalAuthUriBuilderTest {

    @Test
    fun appAndWebAddressesCarryTheRequest() {
        val builder = VkExternalAuthUriBuilder().uuid("u-1").redirectUrl("app://back")

        // The app address must take its authority from buildAppBaseUri for the same package. With
        // no action set, the action parameter is absent rather than empty.
        val app = builder.buildForApp("org.example.provider")
        assertEquals(VkExternalAuthUriBuilder.buildAppBaseUri("org.example.provider").authority, app.authority)
        assertEquals("u-1", app.getQueryParameter("uuid"))
        assertNull(app.getQueryParameter("action"))

        // An action set after buildForApp still goes into the later web address. The template's
        // own v=1 parameter must survive next to the added ones.
        val web = builder.action("YWJj").buildForWeb("https://id.example/auth?v=1")
        assertEquals("id.example", web.host)
        assertEquals("1", web.getQueryParameter("v"))
        assertEquals("app://back", web.getQueryParameter("redirect_uri"))
        assertEquals("YWJj", web.getQueryParameter("action"))
    }
}
