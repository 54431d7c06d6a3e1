package ru.pelraro.ui.reminder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt

/**
 * Draws the reminder label "prefix + date" in place of the single character it covers, choosing
 * the first candidate (they run from the longest date format to the shortest) whose width fits
 * the space left on the line; when none fits, the shortest one is drawn. The prefix is drawn in
 * the regular face and the date in bold, both in the given colour.
 */
class RemindDateAdjustSpan(
    context: Context,
    private val candidates: Sequence<ShowRes>,
    @ColorInt private val color: Int
) : ReplacementSpan() {

    data class ShowRes(val prefix: String, val date: String)

    private val screenWidth = context.resources.displayMetrics.widthPixels

    private val datePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun width(paint: Paint, res: ShowRes): Float {
        datePaint.set(paint)
        datePaint.typeface = Typeface.create(paint.typeface, Typeface.BOLD)
        return paint.measureText(res.prefix) + datePaint.measureText(res.date)
    }

    private fun choose(paint: Paint, available: Float): ShowRes? {
        var last: ShowRes? = null
        for (res in candidates) {
            if (width(paint, res) <= available) {
                return res
            }
            last = res
        }
        return last
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) {
            paint.getFontMetricsInt(fm)
        }
        val res = choose(paint, screenWidth.toFloat()) ?: return 0
        return Math.ceil(width(paint, res).toDouble()).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val available = canvas.clipBounds.width() - x
        val res = choose(paint, available) ?: return
        paint.color = color
        canvas.drawText(res.prefix, x, y.toFloat(), paint)
        val prefixWidth = paint.measureText(res.prefix)
        datePaint.set(paint)
        datePaint.typeface = Typeface.create(paint.typeface, Typeface.BOLD)
        canvas.drawText(res.date, x + prefixWidth, y.toFloat(), datePaint)
    }
}
