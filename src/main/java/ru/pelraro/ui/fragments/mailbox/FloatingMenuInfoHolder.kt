package ru.pelraro.ui.fragments.mailbox

/**
 * Supplies the floating menu type as an int code.
 */
interface FloatingMenuInfoHolder {
    fun getFloatingMenuType(): Int
}
