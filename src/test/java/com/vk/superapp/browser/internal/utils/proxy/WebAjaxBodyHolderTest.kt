/*
 * Checks that a body put from another thread reaches the request waiting for it. It also checks
 * that waiting on an id that was never registered returns null instead of blocking.
 */
package com.vk.superapp.browser.internal.utils.proxy

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WebAjaxBodyHolderTest {

    @Test
    fun aBodyPutFromThePageReachesTheWaitingRequestAndAnUnknownOneIsNull() {
        val holder = WebAjaxBodyHolder()
        holder.registerAsyncRequest("r1")
        Thread {
            Thread.sleep(50)
            holder.asyncPutBody("r1", "a=1", "application/x-www-form-urlencoded")
        }.start()

        assertEquals("a=1" to "application/x-www-form-urlencoded", holder.awaitPopBody("r1"))
        assertNull(holder.awaitPopBody("never-registered"))
    }
}
