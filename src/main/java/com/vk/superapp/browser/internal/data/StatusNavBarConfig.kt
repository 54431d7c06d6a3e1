package com.vk.superapp.browser.internal.data

import androidx.annotation.ColorInt

/**
 * How a mini app wants the system bars: the status bar colour, the style of its icons (light or
 * dark) and the navigation bar colour; a null colour leaves that bar as it is.
 */
data class StatusNavBarConfig(
    @ColorInt val statusColor: Int?,
    val style: String?,
    @ColorInt val navColor: Int?
)
