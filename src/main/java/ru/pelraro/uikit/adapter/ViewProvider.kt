package ru.pelraro.uikit.adapter

import android.view.View
import android.view.ViewGroup

/**
 * Creates a view for a list slot and binds it; binding does nothing unless an implementation says
 * otherwise.
 */
fun interface ViewProvider {

    fun createView(viewGroup: ViewGroup): View

    fun bindView(view: View) = Unit

    companion object {

        fun create(createView: (ViewGroup) -> View): ViewProvider = ViewProvider(createView)
    }
}
