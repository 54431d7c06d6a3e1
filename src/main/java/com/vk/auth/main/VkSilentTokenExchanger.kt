package com.vk.auth.main

import com.vk.silentauth.SilentAuthInfo

/** Exchanges a silent token of [SilentAuthInfo] for an access token, through the host app's backend. */
interface VkSilentTokenExchanger {

    fun exchangeSilentToken(user: SilentAuthInfo, modifiedUser: VkFastLoginModifiedUser?, source: SilentAuthSource): Result

    sealed class Result {

        class Success(val accessToken: String, val uid: Long) : Result()

        /** [silentTokenWasUsed]: the silent token was spent and may not be tried again. */
        class Error(val cause: Throwable?, val message: String?, val silentTokenWasUsed: Boolean) : Result()
    }
}
