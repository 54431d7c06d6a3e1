package com.vk.superapp.ui.uniwidgets.constructor

import androidx.annotation.ColorInt

/** What the universal widgets of a screen are built with. */
class UniversalWidgetFabric {

    /** The widgets' card: its background colour and corner radius in px. */
    data class UiParams(
        @ColorInt val backgroundColor: Int,
        val cornerRadiusPx: Float
    )
}
