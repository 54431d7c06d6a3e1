package com.vk.superapp.core.api.models

import org.json.JSONObject

/**
 * The ban of an account as the server reports it: the member's name for the ban page, and the
 * token and secret that page is opened with.
 */
data class BanInfo(
    val memberName: String?,
    val accessToken: String?,
    val secret: String?
) {
    companion object {
        /** Reads the server's ban object (member_name, access_token, secret; each may be absent). */
        fun parse(json: JSONObject): BanInfo = BanInfo(
            memberName = json.optString("member_name").takeIf { it.isNotEmpty() },
            accessToken = json.optString("access_token").takeIf { it.isNotEmpty() },
            secret = json.optString("secret").takeIf { it.isNotEmpty() }
        )
    }
}
