package ru.pelraro.ui

/**
 * Told when the bottom bar fades out and back in.
 */
interface FadeListener {
    fun onFadeOut()
    fun onFadeIn()
}
