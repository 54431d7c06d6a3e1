/*
 * Shows a drawable with an optional crossfade from the one shown before it, using two full-size
 * top-cropping image views stacked in this frame. `setImageWithAnimation` moves the current
 * drawable into the upper "previous" view and puts the new one in the lower "main" view. It then
 * either swaps their alpha at once or runs two animators that drive each view's alpha.
 */
package ru.pelraro.logic.design.theme

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import ru.pelraro.ui.R

class ThemeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Fades the main view in from 0 to 1 over 500 ms, so the new image is fully shown before the
     * old one is gone.
     */
    private val mainAnimator: ValueAnimator
    /**
     * Fades the previous view out from 1 to 0 over 700 ms.
     */
    private val previousAnimator: ValueAnimator
    private lateinit var mainImageView: TopCropImageView
    private lateinit var previousImageView: TopCropImageView

    init {
        mainAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            interpolator = AccelerateInterpolator()
            duration = 500
            // This lambda reads `mainImageView`, which is only assigned below, so it must not run
            // until the animator is started.
            addUpdateListener { mainImageView.alpha = it.animatedValue as Float }
        }
        previousAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            interpolator = AccelerateInterpolator()
            duration = 700
            addUpdateListener { previousImageView.alpha = it.animatedValue as Float }
        }
        mainImageView = TopCropImageView(context, attrs, defStyleAttr).apply {
            id = R.id.I
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        previousImageView = TopCropImageView(context, attrs, defStyleAttr).apply {
            id = R.id.Q
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(mainImageView)
        // Added last, so the previous view draws above the main view and covers it until faded.
        addView(previousImageView)
    }

    fun setImageWithAnimation(drawable: Drawable?, needAnimation: Boolean) {
        // Stops any running fade so its update listener cannot overwrite the alpha values set
        // next.
        cancelAnimations()
        previousImageView.setImageDrawable(mainImageView.drawable)
        // Without animation the old image is hidden and the new one shown instantly.
        previousImageView.alpha = (if (needAnimation) 1.0f else 0f)
        mainImageView.alpha = (if (needAnimation) 0.0f else 1f)
        mainImageView.setImageDrawable(drawable)
        if (needAnimation) {
            previousAnimator.apply { start() }
            mainAnimator.apply { start() }
        }
    }

    fun cancelAnimations() {
        previousAnimator.cancel()
        mainAnimator.cancel()
    }
}
