package ru.pelraro.ui.fragments.mailbox.pull

/**
 * Gets the pull's action before it runs, to play its own animation first; onFinish runs the action.
 */
interface PreActionListener {
    fun animateSlideUp(onFinish: () -> Unit)
}
