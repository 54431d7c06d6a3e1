package com.vk.auth.utils

/** Where the account's passport page (the user's profile data) is served. */
object VkPassportHelper {

    /** The passport page on the VK UI host [vkUiHost]. */
    fun getPassportUrl(vkUiHost: String): String = "https://$vkUiHost/passport"
}
