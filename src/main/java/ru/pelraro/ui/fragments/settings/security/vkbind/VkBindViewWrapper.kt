package ru.pelraro.ui.fragments.settings.security.vkbind

import android.content.res.Configuration

/**
 * The views of one form of the VK binding offer (with or without the device's VK account).
 */
internal interface VkBindViewWrapper {

    fun hide()

    fun onConfigurationChanged(newConfig: Configuration)
}
