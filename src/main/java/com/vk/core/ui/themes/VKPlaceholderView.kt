/*
 * Keeps a lightweight View in a ViewGroup slot until replaceWith swaps in the real view at the
 * same index with the same layout params, id, visibility and padding. After one successful swap
 * the placeholder is dead, and view returns the replacement instead of this.
 */
package com.vk.core.ui.themes

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Placeholder view that can be replaced in its parent by another view.
 */
class VKPlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var _alive: Boolean = true
    private var _view: View = this

    val isAlive: Boolean get() = _alive

    val view: View get() = _view

    fun replaceWith(view: View): Boolean {
        if (!_alive) {
            return false
        }

        // A detached placeholder returns false with no changes and stays alive, so the swap can be
        // tried again once it has a parent.
        val parent = parent as? ViewGroup ?: return false

        val params = layoutParams
        val index = parent.indexOfChild(this)
        parent.removeView(this)

        _alive = false
        _view = view

        view.id = this.id
        view.visibility = visibility
        // The replacement keeps its own description and background, and takes the placeholder's
        // only where it has none.
        if (view.contentDescription == null) view.contentDescription = contentDescription
        if (view.background == null) view.background = background
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        parent.addView(view, index, params)
        return true
    }
}
