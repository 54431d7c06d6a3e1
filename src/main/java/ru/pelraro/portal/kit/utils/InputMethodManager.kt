/*
 * Hides the soft keyboard for the window of the activity's currently focused view.
 */
package ru.pelraro.portal.kit.utils

import android.app.Activity
import android.content.Context
import android.view.View

class InputMethodManager(private val activity: Activity) {

    fun hideKeyboard() {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        val view: View? = activity.currentFocus
        // When nothing has focus, currentFocus is null, so a null window token is passed on.
        imm.hideSoftInputFromWindow(view?.windowToken, android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
