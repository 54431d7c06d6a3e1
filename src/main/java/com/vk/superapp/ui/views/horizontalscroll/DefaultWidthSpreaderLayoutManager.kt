/*
 * Gives each child an equal share of the leftover row width on top of its measured width.
 */
package com.vk.superapp.ui.views.horizontalscroll

import android.content.Context

class DefaultWidthSpreaderLayoutManager(context: Context) : WidthSpreaderLayoutManager(context) {
    override fun onSpreadSpace(childContentSpace: Int, unoccupiedSpace: Int) {
        // Integer division drops the remainder, so 10 px over 3 items adds 3 px to each.
        val elementSize = unoccupiedSpace / itemCount
        forEachChild {
            it.layoutParams?.let { lp -> lp.width = it.measuredWidth + elementSize }
        }
    }
}
