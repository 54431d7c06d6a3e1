package ru.pelraro.ui.portal

/**
 * The screen that owns the bottom bar: redraws it and shows the unread counter on it.
 */
interface BottomBarUpdater {
    fun updateBottomBar()
    fun setCounter(counter: Long)
}
