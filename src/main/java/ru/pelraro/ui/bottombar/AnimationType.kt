package ru.pelraro.ui.bottombar

/**
 * Which way a hideable view is sliding.
 */
enum class AnimationType {
    SHOWING,
    HIDING
}
