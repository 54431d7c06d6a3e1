/*
 * Provides a base collapsible plate view. Subclasses supply the arrow view, secondary view and
 * container, and decide how they expand and collapse. This class adds a shared 200 ms arrow
 * rotation with a reused easing curve, and a helper that shortens long amount strings.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

@Suppress("LeakingThis")
abstract class AbstractPlate(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created once per plate and exposed through getInterpolator, so subclass animations can use
     * the same easing curve as the arrow.
     */
    private val interpolator: FastOutSlowInInterpolator = FastOutSlowInInterpolator()

    abstract fun getTargetView(): View

    abstract fun getSecondaryView(): View

    abstract fun getContainer(): ViewGroup

    abstract fun isExpanded(): Boolean

    abstract fun expand()

    abstract fun collapse()

    /**
     * The rotation is relative to the current angle, so calling this with 180 and then -180 brings
     * the arrow back to where it started. The animation starts on its own on the next frame
     * without start(). Because setListener sets the listener on the view's animator, the callback
     * belongs to the latest call.
     */
    protected fun animateArrow(degrees: Float, onAnimationEnd: (() -> Unit)? = null) {
        getTargetView()
                .animate()
                .rotationBy(degrees)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        onAnimationEnd?.invoke()
                    }
                })
                .setInterpolator(interpolator)
                .setDuration(200)
    }

    protected fun getInterpolator(): FastOutSlowInInterpolator {
        return interpolator
    }

    // Shortens amounts longer than ten characters and appends an ellipsis.
    protected fun truncateText(amount: String): String {
        return when {
            // For example, "1234567890123" (13 characters) becomes "1234567890" plus the ellipsis,
            // so 11 characters in all, while a string of exactly 10 characters is returned
            // unchanged.
            amount.length > 10 -> amount.substring(0, 10) + ELLIPSIS
            else -> amount
        }
    }

    companion object {
        private const val ELLIPSIS = "\u2026"
    }
}
