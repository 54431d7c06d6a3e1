/*
 * Lets a screen switch between a keyboard-open layout and a keyboard-closed layout. A screen
 * registers its root view with two config callbacks. The stored KeyboardObserver is added to
 * KeyboardController, which calls the matching callback inside an animated transition when the
 * keyboard changes. The screen must unregister on destroy so that both the map and the controller
 * drop the observer.
 */
package com.vk.auth

import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.vk.auth.utils.KeyboardController

object AlignmentHelper {

    /**
     * Keyed by root view, with one observer per root, from the create call until the destroy call.
     */
    private val observers = mutableMapOf<ViewGroup, KeyboardObserver>()

    fun onViewWithKeyboardCreated(
        parent: ViewGroup,
        withKeyboardConfig: (keyboardHeight: Int) -> Unit,
        withoutKeyboardConfig: () -> Unit
    ) {
        val observer = KeyboardObserver(
            parent,
            withKeyboardConfig,
            withoutKeyboardConfig
        )
        observers[parent] = observer
        KeyboardController.addObserver(observer)
    }

    /**
     * Reapplies the callback for the keyboard's current state with no transition; does nothing for
     * an unregistered parent.
     */
    fun onViewWithKeyboardConfigChanged(parent: ViewGroup) {
        if (KeyboardController.isKeyboardOpened) {
            observers[parent]?.withKeyboardConfig?.invoke(KeyboardController.keyboardHeight)
        } else {
            observers[parent]?.withoutKeyboardConfig?.invoke()
        }
    }

    fun onViewWithKeyboardDestroyed(parent: ViewGroup) {
        observers[parent]?.let { KeyboardController.removeObserver(it) }
        observers.remove(parent)
    }

    class KeyboardObserver(
        private val parent: ViewGroup,
        val withKeyboardConfig: (keyboardHeight: Int) -> Unit,
        val withoutKeyboardConfig: () -> Unit
    ) : KeyboardController.Observer {
        override fun onKeyboardOpened(keyboardHeight: Int) {
            // The transition begins before the callback changes the views, so the start state is
            // captured and the move to the new layout is animated.
            TransitionSet().apply {
                addTransition(Fade())
                addTransition(ChangeBounds())
                setInterpolator(DecelerateInterpolator())
                setDuration(300L)
            }.also { transitionSet ->
                TransitionManager.beginDelayedTransition(parent, transitionSet)
            }
            withKeyboardConfig.invoke(keyboardHeight)
            parent.requestLayout()
        }

        override fun onKeyboardClosed() {
            TransitionManager.beginDelayedTransition(parent)
            withoutKeyboardConfig.invoke()
            parent.requestLayout()
        }
    }
}
