package com.vk.superapp.bridges

import com.vk.superapp.bridges.dto.AuthData
import com.vk.superapp.core.api.models.BanInfo

/** The signed-in user, as the app tells the kit. */
interface SuperappAuthBridge {

    /** The VK Pay pages the kit opens. */
    interface Settings {
        val vkPayEnabled: Boolean
        val vkPayEndpoint: String
        val vkPayEndpointV2: String
    }

    val settings: Settings

    /** Why the user's account is banned, kept when the server says so; null when it is not. */
    var banInfo: BanInfo?

    /** The user's token; an empty one when nobody is signed in. */
    fun getAuth(): AuthData

    /** Somebody is signed in: there is a token. */
    fun isLoggedIn(): Boolean = getAuth().accessToken.isNotEmpty()

    fun getAvatarUrl(): String?

    fun getFullName(): String?

    fun getPhone(): String?

    fun logout(reason: LogoutReason)

    /** Keeps the user's new token [accessToken] (with its [secret]), valid [expiresInSec] from [createdMs]. */
    fun updateAccessToken(accessToken: String, secret: String?, expiresInSec: Int, createdMs: Long)
}
