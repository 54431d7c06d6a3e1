package ru.pelraro.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A fade layer laid over a screen's content: its background is the fade, its height the fade
 * height, and it fades out and back in with the bottom bar.
 */
class FadableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var fadeHeight = 0

    fun setFadeHeight(fadeHeight: Int) {
        this.fadeHeight = fadeHeight
    }

    /** Lays the layer out again at the fade height set last. */
    fun invalidateFade() {
        val params = layoutParams ?: return
        if (params.height != fadeHeight) {
            params.height = fadeHeight
            layoutParams = params
        }
        invalidate()
    }

    /** Takes the fade drawable off the layer. */
    fun resetFade() {
        background = null
    }

    fun fadeOut() {
        animate().cancel()
        animate().alpha(0f).setDuration(fadeDuration()).start()
    }

    fun fadeIn() {
        animate().cancel()
        animate().alpha(1f).setDuration(fadeDuration()).start()
    }

    private fun fadeDuration(): Long =
        resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
}
