package com.vk.superapp.browser.internal.utils.analytics

/** Where a mini app was opened from, for the launch statistics. */
enum class MiniAppEntryPoint {
    UNKNOWN
}
