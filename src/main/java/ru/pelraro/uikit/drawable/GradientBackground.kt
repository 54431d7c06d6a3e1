/*
 * Paints a three-layer screen background and animates its colors toward a chosen theme.
 * buildBackground loads the layer drawable, sizes the corner gradients from the screen height and
 * paints the current colors. It must run before setTheme, because every animation frame repaints
 * the layers it fills in. setTheme starts three 2-second animators, one per layer. For each layer,
 * a start-color field and a current-color field carry state between animators, and one shared flag
 * separates a finished run from an interrupted one.
 */
package ru.pelraro.uikit.drawable

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import kotlin.properties.Delegates
import ru.pelraro.uikit.R

class GradientBackground(private val context: Context) {

    /**
     * Each animator is replaced on every theme change and stays null until setTheme first switches
     * the theme.
     */
    private var topAnimator: ValueAnimator? = null
    private var middleAnimator: ValueAnimator? = null
    private var bottomAnimator: ValueAnimator? = null
    /**
     * The flag is shared by all three animators. Any cancel sets it, setTheme clears it before
     * starting the new animators, and the end listeners read it to decide whether the target color
     * was reached.
     */
    private var animationCanceled: Boolean = false

    /**
     * This is assigned in buildBackground, and reading it earlier throws.
     */
    private var gradientRadius: Float by Delegates.notNull()

    /**
     * This is the color each layer's animation blends from. After a full run it becomes the target
     * color, and after a cancel it becomes the color shown at that moment.
     */
    private var topStartColor: Int
    private var middleStartColor: Int
    private var bottomStartColor: Int
    /**
     * This is the color currently painted on each layer, and it is rewritten on every animation
     * frame.
     */
    private var topColor: Int
    private var middleColor: Int
    private var bottomColor: Int

    /**
     * These are set by buildBackground. The update listeners use them, so an animation frame that
     * comes before that call throws.
     */
    private lateinit var topLayer: GradientDrawable
    private lateinit var bottomLayer: GradientDrawable
    private lateinit var middleLayer: GradientDrawable

    /**
     * The theme starts as DEFAULT, so asking for DEFAULT before any other theme changes nothing
     * and the resource colors stay.
     */
    private var theme: BackgroundTheme = BackgroundTheme.DEFAULT

    init {
        topStartColor = ContextCompat.getColor(context, R.color.c)
        middleStartColor = ContextCompat.getColor(context, R.color.b)
        bottomStartColor = ContextCompat.getColor(context, R.color.a)
        topColor = topStartColor
        middleColor = middleStartColor
        bottomColor = bottomStartColor
    }

    fun setTheme(theme: BackgroundTheme) {
        // Asking for the same theme returns early, so a running animation is not restarted.
        if (this.theme == theme) {
            return
        }
        this.theme = theme
        // Cancelling a running animator fires its cancel listener, which sets the flag and stores
        // the shown color as the start color. The create calls below then read that color, so the
        // new blend starts where the old one stopped instead of jumping back.
        topAnimator?.cancel()
        middleAnimator?.cancel()
        bottomAnimator?.cancel()
        topAnimator = createTopAnimator(topStartColor, ContextCompat.getColor(context, theme.topGradientColor))
        middleAnimator =
            createMiddleAnimator(middleStartColor, ContextCompat.getColor(context, theme.middleGradientColor))
        bottomAnimator =
            createBottomAnimator(bottomStartColor, ContextCompat.getColor(context, theme.bottomGradientColor))
        // The flag is cleared only after the cancels above, so the end listeners of the new runs
        // will commit their target colors.
        animationCanceled = false
        topAnimator?.start()
        middleAnimator?.start()
        bottomAnimator?.start()
    }

    fun buildBackground(): Drawable {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // This is half the screen height in pixels, with integer division done first, so a height
        // of 1921 gives 960f.
        gradientRadius = (displayMetrics.heightPixels / 2).toFloat()
        val layerDrawable = ContextCompat.getDrawable(context, R.drawable.a) as LayerDrawable
        topLayer = layerDrawable.findDrawableByLayerId(R.id.F) as GradientDrawable
        bottomLayer = layerDrawable.findDrawableByLayerId(R.id.b) as GradientDrawable
        middleLayer = layerDrawable.findDrawableByLayerId(R.id.t) as GradientDrawable
        // The layers are painted once with the current colors, so the drawable is correct before
        // any animation runs.
        updateTopGradient()
        updateMiddleGradient()
        updateBottomGradient()
        return layerDrawable
    }

    private fun createTopAnimator(colorFrom: Int, colorTo: Int): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            topStartColor = colorFrom
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!animationCanceled) {
                        topStartColor = colorTo
                    }
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) = Unit

                override fun onAnimationCancel(animation: Animator) {
                    animationCanceled = true
                    topStartColor = topColor
                }

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            addUpdateListener {
                // blendARGB mixes each channel linearly and truncates the result. For example,
                // going from 0xFF000000 to 0xFFFFFFFF at fraction 0.5 gives 0xFF7F7F7F.
                val fraction = animatedValue as Float
                topColor =
                    ColorUtils.blendARGB(topStartColor, colorTo, fraction)
                updateTopGradient()
            }
            duration = ANIMATION_DURATION
        }
    }

    /**
     * This uses the same scheme as the top animator, here for the middle layer's flat color.
     */
    private fun createMiddleAnimator(colorFrom: Int, colorTo: Int): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            middleStartColor = colorFrom
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    if (!animationCanceled) {
                        middleStartColor = colorTo
                    }
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) = Unit

                override fun onAnimationCancel(animation: Animator) {
                    animationCanceled = true
                    middleStartColor = middleColor
                }

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            addUpdateListener {
                val fraction = animatedValue as Float
                middleColor =
                    ColorUtils.blendARGB(middleStartColor, colorTo, fraction)
                updateMiddleGradient()
            }
            duration = ANIMATION_DURATION
        }
    }

    /**
     * This uses the same scheme again, for the bottom layer.
     */
    private fun createBottomAnimator(colorFrom: Int, colorTo: Int): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            bottomStartColor = colorFrom
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    if (!animationCanceled) {
                        bottomStartColor = colorTo
                    }
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) = Unit

                override fun onAnimationCancel(animation: Animator) {
                    animationCanceled = true
                    bottomStartColor = bottomColor
                }

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            addUpdateListener {
                val fraction = animatedValue as Float
                bottomColor =
                    ColorUtils.blendARGB(bottomStartColor, colorTo, fraction)
                updateBottomGradient()
            }
            duration = ANIMATION_DURATION
        }
    }

    private fun updateTopGradient() {
        // top color fading to 0 alpha
        val colors = intArrayOf(topColor, 0)
        topLayer.setGradientCenter(1f, 0f)
        topLayer.gradientRadius = gradientRadius
        topLayer.colors = colors
    }

    private fun updateMiddleGradient() {
        // top, middle, bottom
        val colors = intArrayOf(middleColor, middleColor, middleColor)
        middleLayer.colors = colors
        middleLayer.gradientType = GradientDrawable.LINEAR_GRADIENT
    }

    private fun updateBottomGradient() {
        // bottom color fading to 0 alpha
        val colors = intArrayOf(bottomColor, 0)
        // The center is set at the left edge and bottom, mirroring the top layer's corner.
        bottomLayer.setGradientCenter(0f, 1f)
        bottomLayer.gradientRadius = gradientRadius
        bottomLayer.colors = colors
    }

    companion object {
        private const val ANIMATION_DURATION: Long = 2000L
    }
}
