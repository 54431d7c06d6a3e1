/*
 * Wraps a view in a StateMachine driven by a BottomBarAnimator so that callers can hide and show
 * it, using HideDirection.DOWN by default. It also registers a layout change listener built around
 * this delegate, and that listener passes layout changes on to the state machine.
 */
package ru.pelraro.ui.bottombar

import android.view.View

class HideViewDelegate @JvmOverloads constructor(view: View,
                                                 animatorUpdateListener: AnimatorUpdateListener? = null,
                                                 animationEndListener: AnimationEndListener? = null,
                                                 hideDirection: HideDirection? = HideDirection.DOWN) {

    /**
     * Optional listeners are attached to the animator before it is handed to the state machine;
     * null ones are skipped.
     */
    private val stateMachine: StateMachine = StateMachine(BottomBarAnimator(view, hideDirection)
        .apply {
            animatorUpdateListener?.let { addAnimatorUpdateListener(it) }
            animationEndListener?.let { addAnimationEndListener(it) }
        })

    init {
        view.addOnLayoutChangeListener(HideViewLayoutChangeListener(this))
    }

    fun hide() {
        stateMachine.hide()
    }

    fun show() {
        stateMachine.show()
    }

    companion object {
        @JvmStatic
        fun handleLayoutChange(delegate: HideViewDelegate, v: View, left: Int, top: Int, right: Int, bottom: Int,
                               oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Skipped in the layout editor preview, where isInEditMode is true, so the state
            // machine is only told about layout changes at run time.
            if (!v.isInEditMode) {
                delegate.stateMachine.onLayoutChanged()
            }
        }
    }
}
