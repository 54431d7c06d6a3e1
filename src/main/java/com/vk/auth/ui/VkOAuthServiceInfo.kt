package com.vk.auth.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import com.vk.auth.common.R
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.oauth.ui.CustomOauthViewProvider

/**
 * How each outside sign-in service is shown on the auth screens: its icon, its button text, where
 * the icon sits and the short [alias] the analytics know it by. A service with a
 * [customViewProvider] may draw its own button instead.
 */
enum class VkOAuthServiceInfo(
    val oAuthService: VkOAuthService,
    val alias: String,
    @DrawableRes private val icon28Res: Int,
    @StringRes private val loginTextRes: Int,
    val iconGravity: VkExternalServiceLoginButton.VkIconGravity = VkExternalServiceLoginButton.VkIconGravity.START,
    val customViewProvider: Lazy<CustomOauthViewProvider>? = null
) {
    VK(VkOAuthService.VK, "vk", R.drawable.vk_icon_logo_vk_outline_28, R.string.vk_connect_external_service_login_vkid),
    OK(VkOAuthService.OK, "ok", R.drawable.vk_icon_logo_ok_28, R.string.vk_auth_oauth_login_ok),
    MAILRU(VkOAuthService.MAILRU, "mail", R.drawable.vk_icon_logo_mail_28, R.string.vk_auth_oauth_login_mail),
    ESIA(VkOAuthService.ESIA, "esia", R.drawable.vk_icon_logo_esia_28, R.string.vk_auth_oauth_login_esia),
    SBER(VkOAuthService.SBER, "sber", R.drawable.vk_icon_logo_sber_28, R.string.vk_auth_oauth_login_sber);

    fun getIcon28(context: Context): Drawable? = AppCompatResources.getDrawable(context, icon28Res)

    fun getLoginText(context: Context): String = context.getString(loginTextRes)

    companion object {
        /** The info of [service], or null for a service that has no button (such as FAKE_VK). */
        fun fromOAuthService(service: VkOAuthService): VkOAuthServiceInfo? =
            values().firstOrNull { it.oAuthService == service }
    }
}
