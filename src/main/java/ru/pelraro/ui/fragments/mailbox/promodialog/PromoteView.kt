package ru.pelraro.ui.fragments.mailbox.promodialog

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.my.mail.R

/**
 * The promo overlay: a dimmed layer over the screen with a clear hole through which the promoted
 * view shows. The hole grows into place, can move to the promoted view's new position, and the
 * layer takes a vertical gradient of the given colours once the view knows its height.
 */
class PromoteView(context: Context) : View(context, null, 0) {

    /**
     * The clear hole: its top-left corner and size; scale is how far it has grown (0 to 1).
     */
    class Hole(var left: Float, var top: Int, val width: Int, val height: Int) {
        var scale: Float = 0f

        companion object {
            @JvmStatic
            fun applyHoleAnimation(promoteView: PromoteView, animator: ValueAnimator) {
                promoteView.hole?.scale = animator.animatedValue as Float
                promoteView.invalidate()
            }
        }
    }

    private val layerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.contrast_primary)
        alpha = (0.88f * 255).toInt()
    }
    private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val holeRect = RectF()

    var hole: Hole? = null
        private set

    /**
     * Opens the hole over the given area, growing it from its centre.
     */
    fun showHole(left: Float, top: Int, width: Int, height: Int, duration: Long) {
        hole = Hole(left, top, width, height)
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener(PromoteHoleAnimationListener(this@PromoteView))
            start()
        }
    }

    /**
     * Moves the open hole to the promoted view's new position; nothing happens without a hole.
     */
    fun movePromoToNewPosition(left: Float, top: Int, duration: Long) {
        val hole = hole ?: return
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = FastOutSlowInInterpolator()
            addUpdateListener(PromoMoveAnimationListener(hole, hole.left, hole.top, left, top, this@PromoteView))
            start()
        }
    }

    /**
     * The gradient spans the view's height, so it is applied once the view has been laid out.
     */
    fun setColors(colors: IntArray) {
        post(PromoteColorsRunnable(this, colors))
    }

    override fun onDraw(canvas: Canvas) {
        val saved = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), layerPaint)
        hole?.let {
            val halfWidth = it.width * it.scale / 2
            val halfHeight = it.height * it.scale / 2
            val centerX = it.left + it.width / 2f
            val centerY = it.top + it.height / 2f
            holeRect.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight)
            canvas.drawOval(holeRect, holePaint)
        }
        canvas.restoreToCount(saved)
    }

    companion object {
        @JvmStatic
        fun applyColors(promoteView: PromoteView, colors: IntArray) {
            promoteView.layerPaint.shader = if (colors.size < 2) null else LinearGradient(
                0f, 0f, 0f, promoteView.height.toFloat(), colors, null, Shader.TileMode.CLAMP
            )
            if (colors.size == 1) {
                promoteView.layerPaint.color = colors[0]
            }
            promoteView.invalidate()
        }

        /**
         * One frame of a move: the hole's corner between its start and end by the animated
         * fraction.
         */
        @JvmStatic
        fun applyAnimatedPosition(
            hole: Hole, startLeft: Float, startTop: Int, endLeft: Float, endTop: Int,
            promoteView: PromoteView, animator: ValueAnimator
        ) {
            val fraction = animator.animatedFraction
            hole.left = startLeft + (endLeft - startLeft) * fraction
            hole.top = startTop + ((endTop - startTop) * fraction).toInt()
            promoteView.invalidate()
        }
    }
}
