/*
 * Posts one form to the sign-in server through postAuthForm, the helper BaseAuthCommand also uses,
 * and reads the raw JSON answer itself instead of an AuthAnswer. Unlike BaseAuthCommand it adds no
 * device id.
 */
package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.api.dto.auth.VkAuthExtendedSilentToken
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.api.internal.postAuthForm

/**
 * Extends the silent token [token] ([uuid]) with what the user entered ([clientSecret], the
 * password), together with the tokens other apps provided ([providedTokens], [providedUuids], paired
 * by position); answers the extended silent token.
 */
class AuthExtendSilentTokenCommand(
    host: String,
    private val clientId: Int,
    private val token: String,
    private val clientSecret: String,
    private val uuid: String,
    private val providedTokens: List<String>,
    private val providedUuids: List<String>
) : ApiCommand<VkAuthExtendedSilentToken>() {

    private val url = "https://$host/extend_silent_token"

    override fun onExecute(manager: VKApiManager): VkAuthExtendedSilentToken {
        val params = buildMap {
            put("client_id", clientId.toString())
            put("token", token)
            put("client_secret", clientSecret)
            put("uuid", uuid)
            // Both lists are comma-joined, so ["a","b"] goes as "a,b". The uuid list must keep the
            // same order as the token list.
            put("provided_tokens", providedTokens.joinToString(","))
            put("provided_uuids", providedUuids.joinToString(","))
        }
        val json = manager.postAuthForm(url, params).json
        val silentToken = json.optString("silent_token")
        // optString gives "" for a missing key, so a missing or empty silent_token both count as
        // failure. The message takes error_description, else error.
        if (silentToken.isEmpty()) {
            throw AuthExceptions.AuthException(json.optString("error_description").ifEmpty { json.optString("error") })
        }
        // A missing silent_token_uuid becomes "".
        return VkAuthExtendedSilentToken(silentToken, json.optString("silent_token_uuid"))
    }
}
