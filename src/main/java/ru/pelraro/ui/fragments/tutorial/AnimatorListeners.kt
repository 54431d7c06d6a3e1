package ru.pelraro.ui.fragments.tutorial

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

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
