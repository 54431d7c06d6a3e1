package com.vk.core.apps

/**
 * What this build of the bundled kit is: the store it is published in, the host app and the
 * authority of the kit's file provider in the manifest.
 */
object BuildInfo {

    /** The mail app is published as a Google Play build. */
    private val appStore = VkBuildAppStore.DEFAULT

    /** The authority of the FileProvider that shares the kit's downloaded files. */
    const val fileProviderAuthority = "com.my.mail.sak.fileprovider"

    @JvmStatic
    fun isGooglePlayBuild(): Boolean = appStore == VkBuildAppStore.GOOGLE

    @JvmStatic
    fun isHuaweiBuild(): Boolean = appStore == VkBuildAppStore.HUAWEI

    /** The kit runs inside the mail app, never inside the VK app itself. */
    @JvmStatic
    fun isVkApp(): Boolean = false
}
