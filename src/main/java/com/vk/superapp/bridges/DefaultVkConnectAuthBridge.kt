/*
 * Backs the superapp auth bridge with VkClientAuthLib. Token reads, token updates, logout and
 * profile fields all come from the library's current state. The settings are fixed, with the
 * payment feature enabled. openAuth shows the fast-login bottom sheet.
 */
package com.vk.superapp.bridges

import androidx.fragment.app.FragmentActivity
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.dto.common.id.UserId
import com.vk.superapp.bridges.dto.AuthData
import com.vk.superapp.core.api.models.BanInfo
import com.vk.superapp.core.utils.WebLogger

internal open class DefaultVkConnectAuthBridge : SuperappAuthBridge {

    /**
     * Starts as null and is only stored here; nothing in this class reads it.
     */
    override var banInfo: BanInfo? = null

    override val settings: SuperappAuthBridge.Settings = object : SuperappAuthBridge.Settings {
        override val vkPayEnabled = true
        override val vkPayEndpoint = "web-view.vkpay.io"
        override val vkPayEndpointV2 = "web-view.vkpay.io"
    }

    override fun getAuth(): AuthData {
        WebLogger.d("DefaultVkConnectAuthBridge.getAuth was called.")
        val authToken = VkClientAuthLib.accessToken
        // With no token, callers get a placeholder with user id -1, no secret, and zero expiry and
        // creation times instead of null.
        return if (authToken == null) {
            AuthData("", UserId(-1), null, 0, 0)
        } else {
            AuthData(
                authToken.accessToken,
                authToken.userId,
                authToken.secret,
                authToken.expiresInSec,
                authToken.createdMs
            )
        }
    }

    override fun updateAccessToken(
        accessToken: String,
        secret: String?,
        expiresInSec: Int,
        createdMs: Long
    ) {
        VkClientAuthLib.updateAccessToken(accessToken, secret, expiresInSec, createdMs)
    }

    /**
     * Not an interface member; shows the fast-login sheet on the activity's support fragment
     * manager under the given tag.
     */
    fun openAuth(activity: FragmentActivity, tag: String?) {
        VkFastLoginBottomSheetFragment.Builder()
            .show(activity.supportFragmentManager, tag)
    }

    override fun logout(reason: LogoutReason) {
        VkClientAuthLib.logout(reason = reason)
    }

    /**
     * These three profile getters return null whenever the library holds no profile info.
     */
    override fun getAvatarUrl(): String? = VkClientAuthLib.profileInfo?.photo200

    override fun getFullName(): String? = VkClientAuthLib.profileInfo?.fullName

    override fun getPhone(): String? = VkClientAuthLib.profileInfo?.phone
}
