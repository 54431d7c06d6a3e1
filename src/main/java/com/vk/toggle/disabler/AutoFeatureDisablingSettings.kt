package com.vk.toggle.disabler

/**
 * The persisted state of [AutoFeatureDisablingSource]: the toggle versions it has seen and the
 * ones marked dangerous.
 */
interface AutoFeatureDisablingSettings {

    /** The toggle version the app first started with; 0 or less when none is known yet. */
    var startToggleVersion: Int

    /** The server version of the last update handled. */
    var lastRemoteVersion: Int

    /** The fallback set is in use instead of the server toggles. */
    var isFallback: Boolean

    /** The app was updated since the server version was last merged into the fallback. */
    var isNewAppVersion: Boolean

    /** The toggle versions after which the app crashed. */
    val dangerousVersions: Set<Int>

    fun addDangerousVersion(version: Int)

    fun isDangerous(version: Int): Boolean
}
