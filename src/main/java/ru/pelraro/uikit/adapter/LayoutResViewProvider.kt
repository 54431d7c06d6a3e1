package ru.pelraro.uikit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates a layout resource (not attached to the parent) and runs the optional set-up on bind.
 */
class LayoutResViewProvider(
    @LayoutRes private val layoutResId: Int,
    private val viewSetup: ((View) -> Unit)? = null
) : ViewProvider {

    override fun createView(viewGroup: ViewGroup): View =
        LayoutInflater.from(viewGroup.context).inflate(layoutResId, viewGroup, false)

    override fun bindView(view: View) {
        viewSetup?.invoke(view)
    }
}
