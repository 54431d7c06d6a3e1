/*
 * Stores views keyed by their view id so later lookups by id read from the map; adding a view
 * whose id is already stored replaces the earlier view.
 */
package com.vk.core.ui.adapter

import android.view.View
import androidx.annotation.IdRes
import androidx.collection.SimpleArrayMap

class ViewReferrer {
    private val viewsById = SimpleArrayMap<Int, View>()

    fun addView(view: View) {
        viewsById.put(view.id, view)
    }

    fun addViews(vararg views: View) {
        for (view in views) {
            viewsById.put(view.id, view)
        }
    }

    fun <V : View> getView(@IdRes id: Int): V {
        return viewsById.get(id) as V
    }
}
