package com.vk.superapp.api.dto.qr

import org.json.JSONObject

/**
 * The answer about an auth code (a QR code or a sign-in link): the sign-in it asks for
 * ([authInfo]) and the account it would sign in to ([profile]); either is null when the answer
 * leaves it out.
 */
data class QrInfoResponse(
    val authInfo: AuthInfo?,
    val profile: Profile?
) {
    companion object {
        fun parse(json: JSONObject): QrInfoResponse = QrInfoResponse(
            authInfo = json.optJSONObject("auth_info")?.let(AuthInfo::parse),
            profile = json.optJSONObject("profile")?.let(Profile::parse)
        )
    }
}
