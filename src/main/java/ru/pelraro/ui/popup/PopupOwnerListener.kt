package ru.pelraro.ui.popup

import android.os.Bundle

/**
 * A popup that follows the screen that owns it: back presses, state saving and the end of the
 * screen reach it through the owner's PopupOwnerDelegate.
 */
interface PopupOwnerListener {

    /**
     * True when the popup consumed the back press.
     */
    fun onBackPressed(): Boolean

    fun onDestroy()

    fun saveState(state: Bundle)

    fun dismissIfShowing()
}
