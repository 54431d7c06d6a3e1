package ru.pelraro.ui.navigation

/**
 * What the toolbar and status bar need to know of the navigation drawers.
 */
interface DrawerDelegate {
    /**
     * True while a bottom drawer covers the screen; status bar icons then change with an animation.
     */
    val isDrawerLocked: Boolean
}
