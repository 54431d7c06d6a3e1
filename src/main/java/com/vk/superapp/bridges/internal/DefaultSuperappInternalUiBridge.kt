package com.vk.superapp.bridges.internal

import android.graphics.Typeface
import com.vk.superapp.bridges.SuperappInternalUiBridge
import com.vk.superapp.bridges.SuperappUiDesignBridge
import com.vk.superapp.ui.R

/** The kit's default fonts (the system's Roboto) and its light or dark theme after the app's look. */
class DefaultSuperappInternalUiBridge : SuperappInternalUiBridge {

    override fun robotoRegularFont(): Typeface? = Typeface.create("sans-serif", Typeface.NORMAL)

    override fun robotoBoldFont(): Typeface? = Typeface.create("sans-serif", Typeface.BOLD)

    override fun getSakTheme(designBridge: SuperappUiDesignBridge): Int =
        if (designBridge.isDarkThemeActive()) R.style.VkSuperappkit_Dark else R.style.VkSuperappkit_Light
}
