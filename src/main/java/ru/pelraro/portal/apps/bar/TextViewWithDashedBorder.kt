/*
 * A TextView that draws a rounded, dashed outline around its content on every draw. The dash
 * length, gap, stroke width and corner radius come from dimension resources that are read once at
 * construction. setBorderColor changes the paint colour and invalidates so the outline redraws.
 */
package ru.pelraro.portal.apps.bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import ru.pelraro.portal.kit.R

class TextViewWithDashedBorder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val bounds = RectF()
    private val paint: Paint
    private val strokeInset: Float
    private val cornerRadius: Float

    init{
        val onLength: Float = context.resources.getDimension(R.dimen.dashed_border_dash_length)
        val offLength: Float = context.resources.getDimension(R.dimen.dashed_border_gap_length)
        val strokeWidth: Float = context.resources.getDimension(R.dimen.dashed_border_stroke_width)

        paint = Paint().apply {
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            setStrokeWidth(strokeWidth)
            strokeCap = Paint.Cap.ROUND
            // A phase of 0 starts the dash pattern at the beginning of the path.
            pathEffect = DashPathEffect(floatArrayOf(onLength, offLength), 0f)
        }
        // A stroke is centred on its path, so insetting by half the width keeps the whole line
        // inside the view. For example, a 2px stroke on a 100px-wide view gives a rect from 1 to
        // 99.
        strokeInset = strokeWidth / 2
        cornerRadius = context.resources.getDimension(R.dimen.dashed_border_corner_radius)
    }

    fun setBorderColor(@ColorInt color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Calling super first draws the border over the text and background.
        super.onDraw(canvas)
        bounds.set(strokeInset, strokeInset, width - strokeInset, height - strokeInset)
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)
    }
}
