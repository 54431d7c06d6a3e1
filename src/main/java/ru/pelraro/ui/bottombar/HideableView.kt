package ru.pelraro.ui.bottombar

/**
 * A view that can be slid out of sight and back.
 */
interface HideableView {
    fun hide()
    fun show()
}
