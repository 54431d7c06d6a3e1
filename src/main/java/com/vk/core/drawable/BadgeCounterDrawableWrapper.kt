/*
 * Wraps a drawable and paints a rounded counter badge near the top-right of its canvas, over the
 * wrapped content. setCount() turns the number into text. setBadgeVisible() plays an AnimatorSet
 * that scales the background and fades the text, in opposite orders for showing and hiding. The
 * update listeners write scale and textAlpha and invalidate, and draw() reads them each frame.
 * visible turns true when a show starts but false only when a hide ends, so the badge is drawn
 * throughout both animations.
 */
package com.vk.core.drawable

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnticipateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.annotation.ColorInt
import androidx.annotation.MainThread
import androidx.annotation.Px
import com.vk.core.util.Screen
import kotlin.math.max

/**
 * Класс для "обертывания" [Drawable] в отображением счётчика
 *
 * @param drawable источник
 * @param initialCount начальное значение счётчика
 * @param isInitialCountVisible видимость счётчика при создании
 * @param backgroundColor цвет фона плашки
 * @param textColor цвет текста
 * @param textSize размер текста
 * @param textTypeface шрифт текста
 * @param marginTop отступ до текста сверху
 * @param marginRight отступ до текста справа
 */
class BadgeCounterDrawableWrapper(
    drawable: Drawable,
    initialCount: Int = 0,
    isInitialCountVisible: Boolean = false,
    @ColorInt backgroundColor: Int = Color.RED,
    @ColorInt textColor: Int = Color.WHITE,
    @Px textSize: Float = DEFAULT_TEXT_SIZE,
    textLetterSpacing: Float = DEFAULT_LETTER_SPACING,
    textTypeface: Typeface = Typeface.SANS_SERIF,
    @Px private val marginTop: Float = 0f,
    @Px private val marginRight: Float = 0f
) : DrawableWrapper(drawable) {

    /**
     * Кисть для фона
     */
    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = backgroundColor
    }

    /**
     * Кисть для текста
     */
    private val textPaint = TextPaint().apply {
        isAntiAlias = true
        color = textColor
        this.textSize = textSize
        this.letterSpacing = textLetterSpacing
        typeface = textTypeface
        textAlign = Paint.Align.CENTER
    }

    /**
     * Видимость (если что сбрасывается во время анимации)
     */
    private var visible = isInitialCountVisible

    /**
     * Состояние видимости после анимации
     */
    private var pendingVisible = isInitialCountVisible

    /**
     * Текущая анимация
     */
    private var currentAnimator: Animator? = null

    /**
     * Листнер изменения значения прозрачности текста
     */
    private val textAlphaListener = ValueAnimator.AnimatorUpdateListener {
        // The new value is applied only when it differs, which avoids redundant invalidations.
        val alpha = it.animatedValue as Float
        if (textAlpha != alpha) {
            textAlpha = alpha
            invalidateSelf()
        }
    }

    /**
     * Прозрачность текста (0.0-1.0)
     */
    private var textAlpha = if (visible) 1.0f else 0.0f

    /**
     * Листнер изменения масштаба фона
     */
    private val scaleListener = ValueAnimator.AnimatorUpdateListener {
        val scale = it.animatedValue as Float
        if (this.scale != scale) {
            this.scale = scale
            invalidateSelf()
        }
    }

    /**
     * Масштаб фона
     */
    private var scale = if (isInitialCountVisible) 1.0f else 0.0f

    /**
     * Отображаемый текст
     */
    private var text = ""
        set(value) {
            // Equal text is ignored, so setCount with an unchanged value causes no redraw.
            if (field != value) {
                field = value
                invalidateSelf()
            }
        }

    /**
     * Размеры текущего текста (по min остлует тольк высота)
     */
    private val textBounds = Rect()

    /**
     * This block must follow the property declarations. Initializers run in order, so text's own
     * initializer would otherwise overwrite the value written here.
     */
    init {
        setCount(initialCount)
    }

    /**
     * Создаёт анимацию скейла с [isAppearing] направлением
     */
    private fun createScaleAnimator(isAppearing: Boolean) =
        if (isAppearing) {
            // Show runs from 0 to 1 with overshoot, so the background briefly grows past full
            // size.
            ValueAnimator.ofFloat(0f, 1f).apply {
                interpolator = OvershootInterpolator()
            }
        } else {
            // Hide runs from 1 to 0 with anticipate, so the background swells slightly before
            // shrinking away.
            ValueAnimator.ofFloat(1f, 0f).apply {
                interpolator = AnticipateInterpolator()
            }
        }.apply {
            // Both directions share the 200 ms duration and the single scaleListener.
            duration = BADGE_ANIMATION_DURATION_MS
            addUpdateListener(scaleListener)
        }

    /**
     * Создаёт анимацию прозрачности текста с [isAppearing] направлением
     */
    private fun createTextAlphaAnimator(isAppearing: Boolean) =
        if (isAppearing) {
            // Text fades in decelerating and fades out accelerating, over 50 ms.
            ValueAnimator.ofFloat(0f, 1f).apply {
                interpolator = DecelerateInterpolator()
            }
        } else {
            ValueAnimator.ofFloat(1f, 0f).apply {
                interpolator = AccelerateInterpolator()
            }
        }.apply {
            duration = TEXT_ANIMATION_DURATION_MS
            addUpdateListener(textAlphaListener)
        }

    override fun draw(canvas: Canvas) {
        // The wrapped drawable is drawn first, so the badge lies on top of it.
        super.draw(canvas)

        if (visible) {
            // Maps textAlpha from 0–1 onto paint alpha 0–255; for example, 0.5 gives 127.
            textPaint.alpha = (TEXT_ALPHA_FULL * textAlpha).toInt()
            // Only the height of these bounds is used; the width comes from measureText.
            textPaint.getTextBounds(text, 0, text.length, textBounds)

            val textWidth = textPaint.measureText(text)
            val textHeight = textBounds.height().toFloat()
            val descent = textPaint.descent()

            // The half-width is max(textWidth, textHeight) / 2 + TEXT_PADDING, so short text gets
            // at least a circle. For example, with canvas width 100, text 14 × 10 px, padding 5
            // and no margin, centerX = 100 - 14 - 10 = 76 and the pill spans 64 to 88.
            val centerX = canvas.width - max(textWidth, textHeight) - 2 * TEXT_PADDING - marginRight
            // centerY is the text baseline, not the centre of the background.
            val centerY = marginTop + TEXT_PADDING

            canvas.apply {
                save()
                // Moves the origin above the baseline by (textHeight - descent / 2) / 2, so the
                // background is centred on the glyphs drawn at centerY.
                translate(centerX, centerY - (textHeight - descent / 2f) / 2f)
                val hw = max(textWidth, textHeight) / 2 + TEXT_PADDING
                val hh = textHeight / 2 + TEXT_PADDING
                // The rect and radii are multiplied by scale about the translated origin, so the
                // pill grows from its centre. A radius equal to the half-height rounds both ends
                // fully.
                drawRoundRect(
                    -hw * scale,
                    hh * scale,
                    hw * scale,
                    -hh * scale,
                    hh * scale,
                    hh * scale,
                    backgroundPaint
                )
                // The canvas is restored before the text, which is drawn untranslated and
                // unscaled.
                restore()
            }
            canvas.drawText(text, centerX, centerY, textPaint)
        }
    }

    /**
     * Изменить видимость плашки с анимацией
     */
    @MainThread
    fun setBadgeVisible(isVisible: Boolean) {
        // A call that matches the pending visibility does nothing.
        if (isVisible != pendingVisible) {
            // The target state is recorded at once, so the listeners apply the latest request.
            pendingVisible = isVisible
            // end() jumps the running set to its final values and fires its end listeners. Those
            // listeners can apply the new pendingVisible and clear currentAnimator before it is
            // reassigned below.
            currentAnimator?.end()
            currentAnimator =
                if (isVisible) {
                    // Show scales the background in, then fades the text in. visible becomes true
                    // as the set starts, so both steps are drawn.
                    AnimatorSet().apply {
                        playSequentially(createScaleAnimator(true), createTextAlphaAnimator(true))
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) = Unit

                            override fun onAnimationEnd(animation: Animator) = Unit

                            override fun onAnimationCancel(animation: Animator) = Unit

                            override fun onAnimationStart(animation: Animator) {
                                visible = pendingVisible
                            }
                        })
                    }
                } else {
                    // Hide fades the text out, then shrinks the background. visible stays true
                    // until the set ends, which keeps the shrink on screen.
                    AnimatorSet().apply {
                        playSequentially(createTextAlphaAnimator(false), createScaleAnimator(false))
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) = Unit

                            override fun onAnimationEnd(animation: Animator) {
                                visible = pendingVisible
                            }

                            override fun onAnimationCancel(animation: Animator) = Unit

                            override fun onAnimationStart(animation: Animator) = Unit
                        })
                    }
                }.apply {
                    // This listener is added to both sets and clears currentAnimator once either
                    // one finishes.
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) = Unit

                        override fun onAnimationEnd(animation: Animator) {
                            currentAnimator = null
                        }

                        override fun onAnimationCancel(animation: Animator) = Unit

                        override fun onAnimationStart(animation: Animator) = Unit
                    })
                    start()
                }
        }
    }

    /**
     * Изменить значение счётчика
     *
     * @note Будет отображать [count], если [count] <= 99, иначе "99+"
     */
    @MainThread
    fun setCount(count: Int) {
        // Counts of 99 or less, including zero and negatives, print as they are. Larger counts
        // show 99+; for example, 150 gives 99+.
        text = when {
            count <= 99 -> count.toString()
            else -> "99+"
        }
    }

    companion object {
        private val DEFAULT_TEXT_SIZE = Screen.spFloat(12f)
        private const val DEFAULT_LETTER_SPACING = 0.02f
        /**
         * TEXT_PADDING serves both as the gap around the text inside the badge and as the badge's
         * offset from the top.
         */
        private val TEXT_PADDING = Screen.dpFloat(5f)
        private const val BADGE_ANIMATION_DURATION_MS = 200L
        private const val TEXT_ANIMATION_DURATION_MS = 50L
        private const val TEXT_ALPHA_FULL = 255
    }
}
