package ru.pelraro.ui.fragments.adapter

/**
 * Told the adapter position of the list item that accessibility focus moved to.
 */
fun interface OnAccessibilityFocusChangeListener {
    fun onAccessibilityFocusChanged(position: Int)
}
