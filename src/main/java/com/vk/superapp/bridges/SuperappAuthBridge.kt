package com.vk.superapp.bridges

import com.vk.superapp.bridges.dto.AuthData

/** The signed-in user, as the app tells the kit. */
interface SuperappAuthBridge {

    /** The VK Pay pages the kit opens. */
    interface Settings {
        val vkPayEnabled: Boolean
        val vkPayEndpoint: String
        val vkPayEndpointV2: String
    }

    val settings: Settings

    /** The user's token; an empty one when nobody is signed in. */
    fun getAuth(): AuthData

    /** Somebody is signed in: there is a token. */
    fun isLoggedIn(): Boolean = getAuth().accessToken.isNotEmpty()

    fun getAvatarUrl(): String?

    fun getFullName(): String?

    fun getPhone(): String?

    fun logout(reason: LogoutReason)
}
