package ru.pelraro.ui.fragments.mailbox

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import ru.pelraro.uikit.animation.ToolBarAnimator

/**
 * Moves a reply panel at the bottom of a message: it slides down out of sight with the toolbars
 * and back up, and fades in or out, shifted by an offset, when the panel is swapped for another.
 */
class ReplyMenuAnimationAction(private val view: View) : ToolBarAnimator.ViewAction {

    override fun createExpandAnimator(fullDuration: Int): Animator {
        return ToolBarAnimator.getYAnimation(view, 0f, view.height.toFloat(), fullDuration.toFloat())
    }

    override fun createCollapseAnimator(fullDuration: Int): Animator {
        return ToolBarAnimator.getYAnimation(view, view.height.toFloat(), view.height.toFloat(), fullDuration.toFloat())
    }

    /**
     * Fades the panel in while it rises by offset pixels into place.
     */
    fun showAnimator(offset: Int): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, offset.toFloat(), 0f)
            )
            duration = swapDuration()
        }
    }

    /**
     * Fades the panel out while it sinks by offset pixels.
     */
    fun hideAnimator(offset: Int): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, offset.toFloat())
            )
            duration = swapDuration()
        }
    }

    fun show() {
        view.alpha = 1f
        view.translationY = 0f
        view.visibility = View.VISIBLE
    }

    fun hide() {
        view.alpha = 0f
        view.visibility = View.INVISIBLE
    }

    private fun swapDuration(): Long = view.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
}
