package com.vk.auth.ui.fastlogin

import android.os.Parcelable
import com.vk.auth.main.VkFastLoginModifiedUser
import com.vk.silentauth.SilentAuthInfo
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/** A user the fast login offers: the silent auth data another app gave, with the host's changes to how it is shown. */
@Parcelize
data class VkSilentAuthUiInfo(
    val silentAuthInfo: SilentAuthInfo,
    val modifiedUser: VkFastLoginModifiedUser? = null
) : Parcelable {

    @IgnoredOnParcel
    val fullName: String = "${silentAuthInfo.firstName} ${silentAuthInfo.lastName}".trim()

    @IgnoredOnParcel
    val phone: String? = silentAuthInfo.phone

    @IgnoredOnParcel
    val avatarUrl: String? = silentAuthInfo.photo200 ?: silentAuthInfo.photo
}
