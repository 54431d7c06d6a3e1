package com.vk.auth.main

import android.graphics.drawable.Drawable

/** The host app's look on the auth screens: its small and medium icons and its name. */
class VkClientUiInfo(
    val icon48: Drawable,
    val icon56: Drawable,
    val appName: String
)
