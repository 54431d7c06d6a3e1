package com.vk.superapp.browser.utils

/** The user granted the app [appId] the device [permissions] (by [Permission.permissionName]). */
data class VkUiPermissionGranted(
    val appId: Long,
    val permissions: List<String>
) {
    /** The device permissions a mini app is told about, by the name the page knows. */
    enum class Permission(val permissionName: String) {
        CAMERA("camera")
    }
}
