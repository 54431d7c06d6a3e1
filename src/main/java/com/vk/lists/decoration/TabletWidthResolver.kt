package com.vk.lists.decoration

import android.view.View
import com.vk.core.util.Screen

/**
 * Answers whether the view is shown on a tablet, read from its current configuration on every call.
 */
class TabletWidthResolver(private val view: View) : () -> Boolean {

    override fun invoke(): Boolean = Screen.isTabletUI(view.context)
}
