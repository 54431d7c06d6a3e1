package ru.pelraro.ui.bottombar

/**
 * Keeps whether the view is shown, hidden or sliding, so a show or hide request starts a slide
 * only when the view is not already there or going there.
 */
class StateMachine(private val animator: BottomBarAnimator) : AnimationEndListener {

    private enum class State { SHOWN, HIDING, HIDDEN, SHOWING }

    private var state = State.SHOWN

    init {
        animator.addAnimationEndListener(this)
    }

    fun hide() {
        if (state == State.SHOWN || state == State.SHOWING) {
            state = State.HIDING
            animator.animateHide()
        }
    }

    fun show() {
        if (state == State.HIDDEN || state == State.HIDING) {
            state = State.SHOWING
            animator.animateShow()
        }
    }

    /**
     * The hide offset depends on the view's size, so a hidden view is moved out again after a
     * layout change.
     */
    fun onLayoutChanged() {
        if (state == State.HIDDEN) {
            animator.hideImmediately()
        }
    }

    override fun onShowAnimationEnd() {
        if (state == State.SHOWING) {
            state = State.SHOWN
        }
    }

    override fun onHideAnimationEnd() {
        if (state == State.HIDING) {
            state = State.HIDDEN
        }
    }
}
