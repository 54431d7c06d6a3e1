package com.vk.auth.main

import android.os.Parcelable
import com.vk.auth.oauth.VkOAuthService
import kotlinx.parcelize.Parcelize

/** Where an auth came from: its source, the outside service it went through, the shown user. */
@Parcelize
data class VkAuthMetaInfo(
    val silentAuthSource: SilentAuthSource? = null,
    val externalOauthService: VkOAuthService? = null,
    val modifiedUser: VkFastLoginModifiedUser? = null
) : Parcelable {

    companion object {
        @JvmField
        val EMPTY = VkAuthMetaInfo()
    }
}
