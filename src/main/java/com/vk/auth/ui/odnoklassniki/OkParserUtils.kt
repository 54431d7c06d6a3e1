/*
 * Maps the server profile and cached silent-auth entries to UserInfo, replacing null strings with
 * empty ones; only cached entries keep silentUser.
 */
package com.vk.auth.ui.odnoklassniki

import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.dto.auth.GetUserInfoByPhone

internal object OkParserUtils {

    /**
     * A response without a profile yields null, so no server user is added.
     */
    fun mainInfoToUser(okResp: GetUserInfoByPhone) = okResp.profile?.run {
        UserInfo(
            fullName = firstName + " " + lastName,
            phone = okResp.maskedPhone.orEmpty(),
            avatarUrl = avatar.orEmpty()
        )
    }

    fun silentToUsers(silentResponse: List<SilentAuthInfo>) = silentResponse.map {
        UserInfo(
            fullName = it.firstName + " " + it.lastName,
            phone = it.phone.orEmpty(),
            avatarUrl = it.photo200.orEmpty(),
            silentUser = it
        )
    }
}
