package com.vk.toggle.disabler

/**
 * Tells [AutoFeatureDisablingSource] whether the app crashed since the toggles were last applied.
 */
interface AutoFeatureDisablingDetector {

    /** A crash was recorded since the last [reset]. */
    fun hasCrash(): Boolean

    /** The recorded crashes reached the count at which the toggles are taken as the cause. */
    fun hasMaxCrashCount(): Boolean

    /** Forgets the recorded crashes. */
    fun reset()
}
