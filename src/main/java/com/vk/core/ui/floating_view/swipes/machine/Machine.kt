package com.vk.core.ui.floating_view.swipes.machine

/** A state of a swipe gesture. */
sealed class State

/** No gesture and no animation. */
object Idle : State()

/** The view follows the finger. */
object Dragging : State()

/** The gesture ended in a fling or a dismiss; the view animates away. */
object Flinging : State()

/** The gesture ended short; the view animates back. */
object Resetting : State()

/**
 * The state machine of a swipe gesture. From Idle and Dragging it may go to Dragging, Flinging
 * or Resetting; from Flinging and Resetting only back to Idle, once their animation is over.
 */
class Machine {

    private var current: State = Idle

    private fun canGo(target: State): Boolean = when (target) {
        Idle -> true
        Dragging, Flinging, Resetting -> current == Idle || current == Dragging
    }

    /** Goes to target when allowed, and runs action then; answers whether it went. */
    fun transformTo(target: State, action: () -> Unit = {}): Boolean {
        if (!canGo(target)) return false
        current = target
        action()
        return true
    }

    /** Runs action when the machine is in state. */
    fun execIfCurrent(state: State, action: () -> Unit) {
        if (current == state) action()
    }
}
