package ru.pelraro.ui.bottomsheet

/**
 * Keeps, for each tag (a screen part such as the backdrop), whether the status bar shows light
 * icons, and applies a tag's choice to the window.
 */
interface StatusBarIconManager {

    /**
     * Records the choice for the tag and applies it at once.
     */
    fun setLightIcon(tag: String, isLight: Boolean)

    fun isLightIcon(tag: String): Boolean

    /**
     * Applies the choice recorded for the tag, if any.
     */
    fun applyLightIcon(tag: String)

    /**
     * Records the choice for the tag without applying it.
     */
    fun storeLightIcon(tag: String, isLight: Boolean)
}
