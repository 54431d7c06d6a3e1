/*
 * Finds a descendant view by id, optionally attaches a click listener, and returns it typed as the
 * caller expects, or null when no view has that id.
 */
package com.vk.extensions

import android.view.View

fun <T : View> View.view(viewId: Int, onClickListener: View.OnClickListener): T? {
    val view = findViewById<View>(viewId)
    view?.setOnClickListener(onClickListener)
    @Suppress("UNCHECKED_CAST")
    return view as? T
}

/**
 * The listener is set only when one is given, so omitting it leaves any existing listener in
 * place.
 */
fun <T : View> View.view(viewId: Int, onClickListener: ((view: View) -> Unit)? = null): T? {
    val view = findViewById<View>(viewId)
    if (onClickListener != null) {
        view?.setOnClickListener(onClickListener)
    }
    @Suppress("UNCHECKED_CAST")
    return view as? T
}
