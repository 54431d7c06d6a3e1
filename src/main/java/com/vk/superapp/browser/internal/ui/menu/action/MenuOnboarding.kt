package com.vk.superapp.browser.internal.ui.menu.action

import android.graphics.Rect

/** Shows a hint over the row of [action], whose place on screen is [rect]. */
internal interface MenuOnboarding {
    fun showHint(action: OtherAction, rect: Rect)
}
