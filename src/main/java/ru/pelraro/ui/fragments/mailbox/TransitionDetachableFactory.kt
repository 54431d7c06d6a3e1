package ru.pelraro.ui.fragments.mailbox

import android.content.Context

/**
 * Names, per kind of screen, the screen that operations still running re-attach to after a screen
 * transition: the letter screen (MailViewFragment) or the thread screen (ThreadMessagesFragment).
 * A screen gives its own through AbstractUndoHandlerFragment.createTransitionFactory.
 */
sealed class TransitionDetachableFactory<T : TransitionDetachableView> {

    class MailViewFactory<T : TransitionDetachableView>(val context: Context) : TransitionDetachableFactory<T>()

    class ThreadMessagesFactory<T : TransitionDetachableView> : TransitionDetachableFactory<T>()
}
