package ru.pelraro.ui

/**
 * A screen part that may consume the back press; true when it did.
 */
interface OnBackPressedCallback {
    fun onBackPressed(): Boolean
}
