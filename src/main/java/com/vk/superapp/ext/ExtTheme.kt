package com.vk.superapp.ext

import android.content.res.Resources
import android.util.TypedValue
import com.vk.superapp.ui.R

/**
 * Shared and unsynchronized, so calls should come from one thread.
 */
private val typedValue = TypedValue()

/**
 * Returns true if the theme defines [R.attr.vk_accent].
 */
internal fun Resources.Theme.isSakTheme(): Boolean {
    return resolveAttribute(R.attr.vk_accent, typedValue, true)
}
