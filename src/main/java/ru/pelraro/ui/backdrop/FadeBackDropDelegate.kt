package ru.pelraro.ui.backdrop

import ru.pelraro.ui.view.FadableLayout

/**
 * The fade of the backdrop's front layout: its two colours (top, bottom), its height, which
 * follows the status bar, and the layout that shows it.
 */
interface FadeBackDropDelegate {

    fun getStartFadeColor(): Int

    fun getEndFadeColor(): Int

    fun getFadeHeight(): Float

    fun getStatusBarHeight(): Int

    fun onStatusBarHeightChanged(statusBarHeight: Float)

    /** Takes the fade off its layout. */
    fun clear()

    fun getFadableLayout(): FadableLayout?
}
