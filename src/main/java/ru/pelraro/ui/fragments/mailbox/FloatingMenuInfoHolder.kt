package ru.pelraro.ui.fragments.mailbox

/**
 * Supplies the floating menu type as an int code, and the height the menu covers at the bottom.
 */
interface FloatingMenuInfoHolder {
    fun getFloatingMenuType(): Int

    /** The height in pixels of the floating menu over the list's bottom, 0 when there is none. */
    fun floatingMenuHeight(): Int
}
