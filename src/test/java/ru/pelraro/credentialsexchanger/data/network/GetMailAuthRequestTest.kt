/*
 * Builds a GetMailAuthRequest with fixed arguments and feeds JSON bodies straight to parseBody,
 * checking the Success or Fail result it returns.
 */
package ru.pelraro.credentialsexchanger.data.network

import android.app.Application
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.entity.AuthError
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderDefaultImpl

/**
 * The mail auth answer of the credentials exchanger: the accounts bound to the VK ID with their
 * sign-in errors, the account counts, and a missing account list as a failure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GetMailAuthRequestTest {

    /**
     * The silent token "silent" is a constructor argument, and the Success response returns it
     * unchanged.
     */
    private fun request() = GetMailAuthRequest(
        OkHttpClient(), "silent", "uuid", "client", "email", UrlProviderDefaultImpl(),
        CredentialsExchanger.SocialBindType.VK
    )

    @Test
    fun parsesAccountsAndCounts() {
        val body = JSONObject(
            """{"token":"mail","vk_token":"vk","vk_user_id":"id42","count":1,"max":3,
               "accounts":[{"type":"e","login":"a@vk.com","auth_error":"2FA"},
                           {"type":"e","login":"b@vk.com","auth_error":"blocked"},
                           {"type":"e","login":"c@vk.com"}]}"""
        )

        val response = request().parseBody(body) as MailAuthResponse.Success

        assertEquals("silent", response.silentToken)
        assertEquals("mail", response.mailToken)
        // vk_user_id "id42" becomes vkId "42", without its leading "id".
        assertEquals("42", response.vkId)
        assertEquals(1, response.accountsCount)
        assertEquals(3, response.accountsMax)
        // Each account keeps its place: "2FA" maps to TWO_FA, "blocked" to BLOCKED, and an account
        // with no auth_error to NONE.
        assertEquals(listOf(AuthError.TWO_FA, AuthError.BLOCKED, AuthError.NONE), response.accounts.map { it.authError })
    }

    @Test
    fun missingAccountListIsAFailure() {
        // A token alone is not enough; without an accounts array the result is Fail.
        assertTrue(request().parseBody(JSONObject("""{"token":"mail"}""")) is MailAuthResponse.Fail)
    }
}
