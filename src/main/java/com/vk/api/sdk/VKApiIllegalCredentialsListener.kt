package com.vk.api.sdk

import org.json.JSONObject

/** Told when the server refuses the user's token ([userBanInfo] when the user is banned) or the user is deactivated. */
interface VKApiIllegalCredentialsListener {
    fun onInvalidCredentials(methodName: String?, userBanInfo: JSONObject?)
    fun onUserDeactivated(methodName: String?)
}
