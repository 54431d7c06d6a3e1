package ru.pelraro.ui.fragments.tutorial

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewPropertyAnimator

/**
 * Runs the block each time the animator ends (also after a cancel).
 */
fun Animator.onAnimationEnd(block: () -> Unit) {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            block()
        }
    })
}

/**
 * Runs the block each time the animator starts, after any start delay.
 */
fun Animator.onAnimationStart(block: () -> Unit) {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            block()
        }
    })
}

fun Animator.doOnAnimationEnd(block: () -> Unit) = onAnimationEnd(block)

fun Animator.doOnAnimationStart(block: () -> Unit) = onAnimationStart(block)

/**
 * One listener for the phases given; a phase left null is ignored. Each block gets the animator.
 * An animator that is cancelled also ends, so the end block runs after the cancel block.
 */
fun Animator.addAnimatorListener(
    doOnAnimationStart: ((Animator) -> Unit)? = null,
    doOnAnimationEnd: ((Animator) -> Unit)? = null,
    doOnAnimationCancel: ((Animator) -> Unit)? = null
) {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            doOnAnimationStart?.invoke(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            doOnAnimationEnd?.invoke(animation)
        }

        override fun onAnimationCancel(animation: Animator) {
            doOnAnimationCancel?.invoke(animation)
        }
    })
}

fun Animator.doOnEnd(block: (Animator) -> Unit) = addAnimatorListener(doOnAnimationEnd = block)

fun Animator.doOnStart(block: (Animator) -> Unit) = addAnimatorListener(doOnAnimationStart = block)

/**
 * Replaces the animator's listener. Exactly one of onEnd and onCancel runs: a cancelled
 * animation does not report its end.
 */
fun ViewPropertyAnimator.setAnimationListener(
    onStart: () -> Unit,
    onEnd: () -> Unit,
    onCancel: () -> Unit
): ViewPropertyAnimator = setListener(object : AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        cancelled = false
        onStart()
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled) {
            onEnd()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
        onCancel()
    }
})
