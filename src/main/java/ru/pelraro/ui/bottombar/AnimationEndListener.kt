package ru.pelraro.ui.bottombar

/**
 * Told when a show or hide slide has finished.
 */
interface AnimationEndListener {
    fun onShowAnimationEnd()

    fun onHideAnimationEnd()
}
