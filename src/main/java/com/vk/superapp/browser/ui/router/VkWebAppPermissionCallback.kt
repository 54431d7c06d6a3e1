package com.vk.superapp.browser.ui.router

/** Hears the answer to a mini app's request for access rights. */
interface VkWebAppPermissionCallback {

    /** The user allowed [scopes]. */
    fun onPermissionsGranted(scopes: List<String>)

    /** The user closed the request without allowing anything. */
    fun onPermissionsDenied()

    /** The request could not be shown. */
    fun onPermissionsError(error: Throwable)
}
