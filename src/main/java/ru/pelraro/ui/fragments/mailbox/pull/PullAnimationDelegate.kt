package ru.pelraro.ui.fragments.mailbox.pull

/**
 * Draws the pull animation: progress 0..1 while pulling, reset when the finger is released.
 */
interface PullAnimationDelegate {
    fun setProgress(progress: Float)
    fun reset()
}
