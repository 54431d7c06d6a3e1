/*
 * Expects SkipPasswordConfirmValidationHandler to return null for an error with code 17 instead of
 * the wrapped handler's answer, and to pass an error with code 14 on to the wrapped handler,
 * returning its ChainArgs.
 */
package com.vk.auth.extendtoken

import com.vk.api.sdk.VKApiValidationHandler
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.exceptions.VKApiExecutionException
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class SkipPasswordConfirmValidationHandlerTest {

    @Test
    fun accountValidationFailsWhileOtherChecksReachTheHandler() {
        val answer = ChainArgs(captchaSid = "sid", captchaKey = "key")
        val inner = object : VKApiValidationHandler {
            override fun handle(error: VKApiExecutionException): ChainArgs = answer
        }
        val handler = SkipPasswordConfirmValidationHandler(inner)

        assertNull(handler.handle(VKApiExecutionException(17, "account.getCounters")))
        // assertSame requires the very object the inner handler returned, not an equal copy.
        assertSame(answer, handler.handle(VKApiExecutionException(14, "account.getCounters")))
    }
}
