/*
 * Caldroid calendar fragment that empties its view map when the view is destroyed and dismisses
 * itself, allowing state loss, on every pause.
 */
package ru.pelraro.ui.datepicker

import android.view.View
import com.roomorama.caldroid.CaldroidFragment

open class BasePickerDialog : CaldroidFragment() {
    private val views = mutableMapOf<Int, View>()

    private fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onPause() {
        super.onPause()
        this.dismissAllowingStateLoss()
    }
}
