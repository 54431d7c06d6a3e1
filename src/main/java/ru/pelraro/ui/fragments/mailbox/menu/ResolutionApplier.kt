/*
 * Applies a Resolution to a menu: a visible entry's item, if found, gets its show-as-action mode
 * and title when those are non-null, and a hidden entry's item is removed.
 */
package ru.pelraro.ui.fragments.mailbox.menu

import android.content.Context
import android.view.Menu

class ResolutionApplier(private val context: Context) {

    fun apply(menu: Menu, resolution: Resolution) {
        resolution.items.forEach { entry ->
            val (menuItemId, resolution) = entry
            if (resolution.isVisible) {
                menu.findItem(menuItemId)?.apply {
                    resolution.showAsAction?.let { setShowAsAction(it.toInt()) }
                    resolution.title?.let { title = it }
                }
            } else {
                menu.removeItem(menuItemId)
            }
        }
    }
}
