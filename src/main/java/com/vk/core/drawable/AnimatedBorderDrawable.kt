/*
 * Animates a rounded-rectangle border through an offscreen bitmap. start() allocates the bitmap
 * and runs a ValueAnimator whose updates store progress, append the outline to borderPath and
 * invalidate. draw() clears the bitmap, strokes the path with a dash sized from progress, resets
 * the path and copies the bitmap out. isStarted is set by the animator's start, end and cancel
 * callbacks and gates drawing, so nothing shows before start() or after the animation ends.
 */
package com.vk.core.drawable

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.annotation.FloatRange
import kotlin.math.PI

/**
 * @see Drawable
 */
class AnimatedBorderDrawable(private val context: Context) : Drawable() {

    /**
     * отступ рамки от краев - вычисляется для ретинского дисплея
     */
    private var borderInset = 0f
    private var animator: ValueAnimator? = null
    private var bitmap: Bitmap? = null
    private var bitmapCanvas: Canvas? = null

    /**
     * Сколько пикселей отсрисовывать рамкой
     */
    private var progress: Float = 0f

    /**
     * Скруглить углы.
     */
    var cornerRadius: Float = 0f

    /**
     * Если была запущена анимация отрисовки рамки.
     * Используется для запоминания, запущена ли анимация, чтобы знать,
     * нужно ли рисовать рамку вообще
     */
    var isStarted: Boolean = false
        private set

    private val borderRect = RectF()
    private val borderPath = Path()

    /**
     * Настройки
     */

    var borderWidth: Float = 1f
        set(value) {
            // Below density 2 the inset is twice the value, otherwise it equals the value. The
            // stroke, which is also what the property reads back, is always doubled: 1.5 on
            // density 3 gives inset 1.5 and stroke 3.
            val (inset, finalWidth) = if (context.resources.displayMetrics.density >= 2.0f) {
                value to value * 2
            } else {
                value * 2 to value * 2
            }
            borderInset = inset
            borderPaint.strokeWidth = finalWidth
            // Only assignments run this setter, so the initial 1f leaves borderInset at 0 and the
            // paint at its default stroke width.
            field = finalWidth
        }

    /**
     * Скорость обводки
     */
    var duration = DEFAULT_DURATION

    /**
     * Сглаживание
     */
    var interpolator: Interpolator = LinearInterpolator()

    val borderPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }

    override fun draw(canvas: Canvas) {
        if (!isStarted) return

        val bitmap = bitmap ?: return
        val bitmapCanvas = bitmapCanvas ?: return

        // CLEAR wipes the last frame, so a shorter dash leaves no old stroke behind.
        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        // The visible segment is perimeter() - progress long and the gap is progress long, both
        // measured from the path's start. For example, perimeter 300 and progress 120 stroke 180
        // px of border, then leave 120 px empty.
        borderPaint.pathEffect = DashPathEffect(
            floatArrayOf(
                perimeter() - progress,
                progress
            ), 0f
        )
        bitmapCanvas.drawPath(borderPath, borderPaint)
        // The path is reset here because each animator update appends another full outline to the
        // same path.
        borderPath.reset()

        canvas.drawBitmap(bitmap, bounds, bounds, borderPaint)
    }


    /**
     * Returns a new RectF shrunk by borderInset on each side. On density 2 or more that equals
     * half the stroke, so the stroke's outer edge meets the bounds.
     */
    private fun insetBounds(): RectF {
        return RectF(bounds).apply { inset(borderInset, borderInset) }
    }

    /**
     * Сделано только для совместимости с [Drawable]
     */
    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT


    /**
     * Полный можный путь закругленной маски равен [cornerRadius] * PI - длина окружности + периметр квадрата
     */
    private fun perimeter(): Float {
        // Computes 2(w + h), minus eight corner cut-offs, plus four quarter arcs. For example,
        // 100×50 inset bounds with r = 10 give 2(31.4 + 150 - 40) ≈ 282.8.
        return 2 * (cornerRadius * PI + insetBounds().width() + insetBounds().height() - 4 * cornerRadius).toFloat()
    }

    /**
     * @param percent на каком прогрессе начинать обводку
     */
    fun start(@FloatRange(from = 0.0, to = 1.0) percent: Float = 0f) {
        // end() fires onAnimationEnd, so isStarted is false before the new run begins.
        if (isStarted) {
            stop()
        }
        // Bitmap.createBitmap rejects a zero width or height, so the bounds must be non-empty by
        // this point.
        bitmap = Bitmap.createBitmap(
            bounds.width(),
            bounds.height(),
            Bitmap.Config.ARGB_8888
        )
        bitmapCanvas = Canvas(bitmap!!)
        animator = ValueAnimator.ofFloat(percent * perimeter(), perimeter()).apply {
            this.interpolator = this@AnimatedBorderDrawable.interpolator
            this.addUpdateListener {
                progress = it.animatedValue as Float
                val inset = insetBounds()
                val rad = cornerRadius
                borderPath.apply {
                    // The outline starts on the top edge at x = inset.right / 2. It runs
                    // counter-clockwise through the left, bottom and right sides and each corner
                    // arc, back to that point.
                    moveTo(inset.right / 2, inset.top)
                    lineTo(inset.left + rad, inset.top)
                    val rectSize = rad * 2
                    borderRect.set(inset.left, inset.top, inset.left + rectSize, inset.top + rectSize)
                    arcTo(borderRect, -90f, -90f, false)
                    lineTo(inset.left, inset.bottom - rad)
                    borderRect.set(inset.left, inset.bottom - rectSize, inset.left + rectSize, inset.bottom)
                    arcTo(borderRect, -180f, -90f, false)
                    lineTo(inset.right - rad, inset.bottom)
                    borderRect.set(inset.right - rectSize, inset.bottom - rectSize, inset.right, inset.bottom)
                    arcTo(borderRect, 90f, -90f)
                    lineTo(inset.right, inset.top + rad)
                    borderRect.set(inset.right - rectSize, inset.top, inset.right, inset.top + rectSize)
                    arcTo(borderRect, 0f, -90f)
                    lineTo(inset.right / 2, inset.top)
                }
                invalidateSelf()
            }
            // The duration shrinks with the skipped share: percent 0.25 and 3500 ms give 2625 ms.
            this.duration = ((1 - percent) * this@AnimatedBorderDrawable.duration.toFloat()).toLong()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    this@AnimatedBorderDrawable.isStarted = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    this@AnimatedBorderDrawable.isStarted = false
                }

                override fun onAnimationStart(animation: Animator) {
                    this@AnimatedBorderDrawable.isStarted = true
                }
            })
            start()
        }
    }

    /**
     * Останавливаем анимацию отрисовки рамки
     */
    fun stop(): Unit? = animator?.end()

    companion object {
        const val DEFAULT_DURATION = 3500L
    }
}
