package ru.pelraro.ui.fragments.mailbox

/**
 * A screen that the operations started on another screen (an undoable move, a mark) re-attach to
 * after a screen transition; see TransitionDetachableFactory.
 */
interface TransitionDetachableView
