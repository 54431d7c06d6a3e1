package ru.pelraro.ui.backdrop

import android.view.View

/**
 * Told how the backdrop's front layout moves: each slide step, each settled state of its bottom
 * sheet, and when the front layout crosses half the status bar height, upwards (expanded, the
 * backdrop closes) or downwards (collapsed, the backdrop opens).
 */
interface BackDropStateListener {

    fun onSlide(slideOffset: Float)

    fun onStateChanged(bottomSheet: View, newState: Int)

    fun onFrontExpanded() {
    }

    fun onFrontCollapsed() {
    }
}
