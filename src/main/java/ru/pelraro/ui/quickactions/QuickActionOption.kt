package ru.pelraro.ui.quickactions

/**
 * What a swipe to the right does, as chosen in the quick action settings.
 */
enum class QuickActionOption {
    READ, DELETE, ARCHIVE, NONE
}
