package ru.pelraro.ui.bottombar

/**
 * Told each frame of a show or hide slide, with the animated fraction from 0 to 1.
 */
interface AnimatorUpdateListener {
    fun onAnimationProgress(animatedFrame: Float, animationType: AnimationType)
}
