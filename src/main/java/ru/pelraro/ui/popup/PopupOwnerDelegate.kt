package ru.pelraro.ui.popup

/**
 * The screen that owns popups; each popup registers itself to hear of the owner's back presses,
 * state saving and end.
 */
interface PopupOwnerDelegate {

    fun addListener(listener: PopupOwnerListener)
}
