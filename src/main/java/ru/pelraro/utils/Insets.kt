package ru.pelraro.utils

/**
 * The sides of a view that window insets are applied to.
 */
enum class Insets { LEFT, TOP, RIGHT, BOTTOM }
