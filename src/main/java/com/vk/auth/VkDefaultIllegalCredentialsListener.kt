/*
 * Logs the current session out through the superapp auth bridge when the API reports invalid
 * credentials or a deactivated user. It can then open a ban screen or the passport page and
 * finally runs the caller's callback. Both handlers skip methods in the ignore list or accepted by
 * isGodMethod, and events when no access token is held. Both are synchronized on the listener.
 */
package com.vk.auth

import android.content.Context
import android.content.Intent
import com.vk.api.sdk.VKApiIllegalCredentialsListener
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.vkui.VkAuthBrowserFragment
import com.vk.core.extensions.startActivityWithNewTaskFlag
import com.vk.superapp.bridges.LogoutReason
import com.vk.superapp.bridges.getSuperappAuth
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.core.api.models.BanInfo
import org.json.JSONObject

/**
 * [VKApiIllegalCredentialsListener] that helps handle api calls result.
 *
 * @attr [openBanScreenOnUserBanned] defines whether to open banned user or not.
 * @attr [openPassportOnUserDeactivated] defines whether to open passport info or not.
 * @attr [onIllegalCredentialsAction] last logout action.
 * */
open class VkDefaultIllegalCredentialsListener(
    protected val context: Context,
    protected val openBanScreenOnUserBanned: Boolean = false,
    protected val openPassportOnUserDeactivated: Boolean = false,
    protected val onIllegalCredentialsAction: () -> Unit = {}
) : VKApiIllegalCredentialsListener {

    protected val accessToken: String?
        get() = getSuperappAuth().getAuth().accessToken

    // Subclasses override this to exempt methods, and both handlers then ignore their failures.
    protected open fun isGodMethod(methodName: String?) = false

    @Synchronized
    override fun onInvalidCredentials(methodName: String?, userBanInfo: JSONObject?) {
        if (methodName in ignorables || isGodMethod(methodName)) return

        val token = accessToken
        // With no token there is no session to end, so the event is dropped.
        if (token.isNullOrBlank()) return

        var banInfo: BanInfo? = null
        var logoutReason = LogoutReason.AT_EXPIRED

        // A ban payload changes the reason from AT_EXPIRED to USER_BANNED and stores the parsed
        // ban info before logout.
        if (userBanInfo != null) {
            banInfo = BanInfo.parse(userBanInfo)
            getSuperappAuth().banInfo = banInfo
            logoutReason = LogoutReason.USER_BANNED
        }
        getSuperappAuth().logout(logoutReason)

        // The ban screen opens only when ban info was parsed and the flag is set.
        if (banInfo != null && openBanScreenOnUserBanned) {
            val intent = VkBrowserActivity.createIntent(
                context,
                VkAuthBrowserFragment::class.java,
                VkAuthBrowserFragment.createArgsForBanedUser(banInfo)
            )
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

            context.startActivityWithNewTaskFlag(intent)
        }

        // Runs after logout whether or not a screen was opened.
        onIllegalCredentialsAction()
    }

    @Synchronized
    override fun onUserDeactivated(methodName: String?) {
        if (methodName in ignorables || isGodMethod(methodName)) return

        val token = accessToken
        if (token.isNullOrBlank()) return

        getSuperappAuth().logout(LogoutReason.USER_DEACTIVATED)

        // Uses the token read before logout.
        if (openPassportOnUserDeactivated) {
            VkClientAuthLib.openPassport(context, token)
        }

        onIllegalCredentialsAction()
    }

    companion object {
        private val ignorables = arrayOf("auth.logout")
    }
}
