package ru.pelraro.ui

/**
 * What a section view of a screen may ask of the screen that hosts it: whether it can navigate
 * away now, and to close the screen.
 */
interface ViewNavigator {

    fun canNavigate(): Boolean

    fun closeScreen()
}
