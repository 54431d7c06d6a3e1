/*
 * Both show and hide cancel any running fade first, so an animated hide interrupted by show never
 * runs its end action and never makes the view GONE afterwards.
 */
package com.vk.core.widget

import android.view.View

/** Shows and hides [view], fading it when asked to. */
class ViewDisplayer(private val view: View) {

    fun show(animated: Boolean = false) {
        view.animate().cancel()
        view.visibility = View.VISIBLE
        if (animated) {
            view.alpha = 0f
            view.animate().alpha(1f).setDuration(DURATION_MS).start()
        } else {
            // Resets the alpha that an earlier animated hide left at 0.
            view.alpha = 1f
        }
    }

    fun hide(animated: Boolean = false) {
        view.animate().cancel()
        if (animated) {
            view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction { view.visibility = View.GONE }.start()
        } else {
            view.visibility = View.GONE
        }
    }

    private companion object {
        const val DURATION_MS = 200L
    }
}
