package com.vk.superapp.utils

import android.content.Context
import androidx.appcompat.view.ContextThemeWrapper
import com.vk.superapp.ext.isSakTheme
import com.vk.superapp.ui.R

/**
 * The context the kit's views are built with: this one when its theme already gives the kit's
 * colours, else a wrapper with the kit's light theme.
 */
fun Context.styledSak(): Context =
    if (theme.isSakTheme()) this else ContextThemeWrapper(this, R.style.VkSuperappkit_Light)
