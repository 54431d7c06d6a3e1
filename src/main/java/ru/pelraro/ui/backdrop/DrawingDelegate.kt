package ru.pelraro.ui.backdrop

import android.graphics.Canvas

/**
 * Draws the backdrop's back and front layouts: told where each was laid out, and asked to draw
 * over them.
 */
interface DrawingDelegate {

    fun onBackLayout(left: Int, top: Int, right: Int, bottom: Int)

    fun drawBack(canvas: Canvas)

    fun onFrontLayout(left: Int, top: Int, right: Int, bottom: Int)

    fun drawFront(canvas: Canvas)
}
