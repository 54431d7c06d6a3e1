package ru.pelraro.ui.fragments.mailbox.plates.moneta

/**
 * Expanded state of the Moneta plate as saved in the presenter; UNDEFINED when nothing was saved,
 * so the plate keeps its own default.
 */
enum class ExpandState {
    EXPANDED,
    COLLAPSED,
    UNDEFINED
}
