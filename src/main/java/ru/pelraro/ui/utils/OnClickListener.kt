package ru.pelraro.ui.utils

/**
 * A click with no view attached.
 */
fun interface OnClickListener {
    fun onClick()
}
