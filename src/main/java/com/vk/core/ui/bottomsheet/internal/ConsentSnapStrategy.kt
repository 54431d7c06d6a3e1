/*
 * Reserves exactly the view's own height. The max-anchor value is the available height minus the
 * content height, with no intermediate snap (0).
 */
package com.vk.core.ui.bottomsheet.internal

import android.view.View

/**
 * A snap strategy yielding optimal height for displaying bottom sheet with consent.
 */
public class ConsentSnapStrategy(private val view: View) : ContentSnapStrategy() {
    override fun measureContentHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        var contentHeight = view.measuredHeight
        if (contentHeight == 0) {
            // A view not yet laid out is measured with unspecified specs. For content 1200 against
            // available 1000, the result is -200, which onViewSizeChanged clamps to 0.
            view.measure(0, 0)
            contentHeight = view.measuredHeight
        }

        return availableHeight - contentHeight
    }

    override fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        return 0
    }
}
