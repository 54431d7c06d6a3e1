package com.vk.auth.utils

import androidx.annotation.DrawableRes
import com.vk.auth.common.R
import com.vk.superapp.api.dto.auth.VkAuthAppScope

/** How the consent screen shows the permissions a service asks for. */
object VkScopeUtils {

    /** The icon of [scope], by its name; a permission without an icon of its own gets the profile one. */
    @DrawableRes
    fun iconForScope(scope: VkAuthAppScope): Int = when (scope.name) {
        "email" -> R.drawable.vk_icon_mail_outline_56
        "phone" -> R.drawable.vk_icon_phone_outline_56
        "notifications" -> R.drawable.vk_icon_notification_outline_56
        "location" -> R.drawable.vk_icon_place_outline_56
        else -> R.drawable.vk_icon_user_circle_outline_56
    }
}
