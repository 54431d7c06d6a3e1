package ru.pelraro.ui.fragments.settings.security.vkbind

import android.content.res.Configuration

/**
 * The VK binding offer as the security settings screen hosts it: the screen passes on its
 * lifecycle, the offer's views start the binding.
 */
interface VkBindDelegate {

    fun startBinding()

    fun onDestroy()

    fun onConfigurationChanged(newConfig: Configuration)
}
