package ru.pelraro.ui.fragments.mailbox.emptystate

/**
 * The screen the empty state is laid out on; the bottom bar's height is in pixels.
 */
data class ScreenConfiguration(
    val isTablet: Boolean,
    val isLandscape: Boolean,
    val isTabletMenu: Boolean,
    val bottomBarHeight: Int
)
