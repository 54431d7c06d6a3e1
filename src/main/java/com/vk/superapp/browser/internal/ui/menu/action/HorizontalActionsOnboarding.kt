package com.vk.superapp.browser.internal.ui.menu.action

import android.graphics.Rect

/** Shows a hint over the top-row button of [action], whose place on screen is [rect]. */
internal interface HorizontalActionsOnboarding {
    fun showHint(action: HorizontalAction, rect: Rect)
}
