/*
 * Lets the pull logic take the delegate that draws its animation.
 */
package ru.pelraro.ui.fragments.mailbox.pull

interface PullAnimationController {
    fun setPullAnimationDelegate(animationDelegate: PullAnimationDelegate)
}
