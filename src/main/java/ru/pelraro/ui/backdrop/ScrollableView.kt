package ru.pelraro.ui.backdrop

import android.view.View
import android.view.ViewTreeObserver

/**
 * A scrolling view of an app (a list, a web page) as the backdrop and the bottom bar follow it.
 */
interface ScrollableView {

    fun getView(): View

    fun getScrollOffset(): Int

    fun getScrollRange(): Int

    fun addScrollListener(listener: ScrollListener)

    fun clearScrollListeners()

    fun getTranslationY(): Float

    fun setTranslationY(translationY: Float)

    fun addGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener)

    fun removeGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener)

    fun isAtTop(): Boolean

    /**
     * The visible part of the first item after a scroll by dy, from 0 to 1.
     */
    fun updateScrollFraction(dy: Int): Float

    fun isScrollable(): Boolean

    interface ScrollListener {
        fun onScrolled(dx: Int, dy: Int)
    }
}
