/*
 * Feeds literal server answers to the phone-code confirmation request's parse and checks the
 * confirm response it builds. The tests cover which sid it keeps, which sign-up fields survive,
 * and whether the password should be asked for.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthConfirmResponse
import com.vk.superapp.core.api.models.SignUpField
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AuthValidatePhoneConfirmTest {

    /**
     * Every test parses with this same request. Its sid "request-sid" is the one expected to
     * survive when the answer has no sid of its own, and canSkipPassword is true.
     */
    private fun request() = AuthValidatePhoneConfirm(
        phone = "79990000000",
        sid = "request-sid",
        code = "1234",
        session = null,
        token = null,
        canSkipPassword = true
    )

    @Test
    fun aNewPhoneKeepsTheRequestSidAndTheFieldsSignUpMustCollect() {
        val answer = JSONObject(
            """{"response":{"signup_fields":["first_name","birthday","unknown"],
               "signup_params":{"password_min_length":8},"next_step":"registration"}}"""
        )

        val response = request().parse(answer)

        assertEquals("request-sid", response.sid)
        assertNull(response.profile)
        // The unknown field name is dropped, leaving only the two fields SignUpField knows, in
        // their original order.
        assertEquals(listOf(SignUpField.FIRST_NAME, SignUpField.BIRTHDAY), response.signUpFields)
        assertEquals(8, response.signUpParams.passwordMinLength)
        assertEquals(VkAuthConfirmResponse.NextStep.REGISTRATION, response.nextStep)
        // With no profile in the answer, askPassword is false.
        assertFalse(response.askPassword())
    }

    @Test
    fun aPhoneOfAnAccountAsksItsPasswordUnderTheServersSid() {
        val answer = JSONObject(
            """{"response":{"sid":"server-sid","can_skip_password":true,
               "profile":{"first_name":"Anna","last_name":"K","has_password":true}}}"""
        )

        val response = request().parse(answer)

        // The sid in the answer replaces the request's sid.
        assertEquals("server-sid", response.sid)
        assertEquals("Anna", response.profile?.firstName)
        assertTrue(response.canSkipPassword)
        // A profile with has_password true makes askPassword true, even though can_skip_password
        // is also true.
        assertTrue(response.askPassword())
        assertNull(response.nextStep)
    }
}
