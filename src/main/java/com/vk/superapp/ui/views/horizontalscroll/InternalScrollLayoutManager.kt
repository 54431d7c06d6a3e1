/*
 * Gives all leftover row width to the first child, which grows while the others keep their
 * measured widths.
 */
package com.vk.superapp.ui.views.horizontalscroll

import android.content.Context

class InternalScrollLayoutManager(context: Context) : WidthSpreaderLayoutManager(context) {
    override fun onSpreadSpace(childContentSpace: Int, unoccupiedSpace: Int) {
        val firstChild = (if (childCount > 0) getChildAt(0) else null) ?: return
        val newWidth = firstChild.measuredWidth + unoccupiedSpace
        firstChild.layoutParams?.let { it.width = newWidth }
    }
}
