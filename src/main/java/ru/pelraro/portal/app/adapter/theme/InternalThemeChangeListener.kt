package ru.pelraro.portal.app.adapter.theme

/**
 * The portal screen's own follower of the theme: told when the theme is switched on or off and of
 * each step of the colour change.
 */
interface InternalThemeChangeListener {

    fun onThemeChanged(isOn: Boolean)

    /** The colour change's progress, from 0 to 1. */
    fun onAnimationProgress(progress: Float)
}
