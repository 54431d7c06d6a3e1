package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.content.Context
import android.graphics.Canvas
import androidx.annotation.ColorInt

/**
 * A pulsar that leaves the highlighted element itself uncovered: the growing circle is drawn as a
 * ring around a hole of the element's size.
 */
class PulsarBorder(
    @ColorInt color: Int,
    context: Context,
    private val params: PulsarFull.Param
) : PulsarFull(color, context, params) {

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        canvas.drawCircle(centerX, centerY, params.size / 2f, clearPaint)
    }
}
