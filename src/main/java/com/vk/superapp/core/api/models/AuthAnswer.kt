package com.vk.superapp.core.api.models

import org.json.JSONObject

/**
 * The sign-in server's answer to a token request: the token and its owner when the sign-in went
 * through, otherwise the [error] (with its [errorType] and [errorDescription]) and what the next
 * step needs: the validation or sign-up [sid], a silent token to check or exchange, the fields
 * sign-up must collect, the ban.
 */
class AuthAnswer(
    val accessToken: String?,
    val secret: String?,
    val userId: Long,
    val expiresIn: Int,
    val trustedHash: String?,
    val error: String?,
    val errorType: String?,
    val errorDescription: String?,
    val sid: String?,
    val silentToken: String,
    val silentTokenUuid: String,
    val silentTokenTtl: Int,
    val signUpFields: List<SignUpField>,
    val isForceSignUp: Boolean,
    val banInfo: JSONObject?
) {
    companion object {
        fun parse(json: JSONObject): AuthAnswer {
            val fields = json.optJSONArray("signup_fields")
            return AuthAnswer(
                accessToken = json.optString("access_token").takeIf { it.isNotEmpty() },
                secret = json.optString("secret").takeIf { it.isNotEmpty() },
                userId = json.optLong("user_id"),
                expiresIn = json.optInt("expires_in"),
                trustedHash = json.optString("trusted_hash").takeIf { it.isNotEmpty() },
                error = json.optString("error").takeIf { it.isNotEmpty() },
                errorType = json.optString("error_type").takeIf { it.isNotEmpty() },
                errorDescription = json.optString("error_description").takeIf { it.isNotEmpty() },
                sid = (json.optString("validation_sid").takeIf { it.isNotEmpty() }
                    ?: json.optString("sid").takeIf { it.isNotEmpty() }),
                silentToken = json.optString("silent_token"),
                silentTokenUuid = json.optString("silent_token_uuid"),
                silentTokenTtl = json.optInt("silent_token_ttl"),
                signUpFields = (0 until (fields?.length() ?: 0)).mapNotNull { i ->
                    val name = fields!!.optString(i)
                    SignUpField.values().firstOrNull { it.name.equals(name, ignoreCase = true) }
                },
                isForceSignUp = json.optBoolean("force_signup"),
                banInfo = json.optJSONObject("ban_info")
            )
        }
    }
}
