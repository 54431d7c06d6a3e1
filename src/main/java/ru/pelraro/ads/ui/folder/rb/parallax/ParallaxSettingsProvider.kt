package ru.pelraro.ads.ui.folder.rb.parallax

/**
 * What the parallax banner's image shift depends on: the shift in px per place ([getOffset] with
 * true gives the scaled one) and whether the screen is vertical, where the compact places and the
 * scaled shift apply.
 */
interface ParallaxSettingsProvider {
    val isVertical: Boolean

    fun getOffset(compact: Boolean): Int
}
