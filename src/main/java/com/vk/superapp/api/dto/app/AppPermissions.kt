package com.vk.superapp.api.dto.app

import com.vk.superapp.api.dto.auth.VkAuthAppScope

/**
 * The device permissions an app holds ([grantedPermissions]) or was refused ([deniedPermissions]),
 * by key, and the account scopes it was given through the external sign-in ([vkConnectPermissions])
 * and asks for ([requestedVkConnectPermissions]); null when the answer names none.
 */
data class AppPermissions(
    val grantedPermissions: List<String>,
    val deniedPermissions: List<String>,
    val vkConnectPermissions: List<VkAuthAppScope>?,
    val requestedVkConnectPermissions: List<VkAuthAppScope>?
)
