package com.vk.superapp.ui.uniwidgets.constructor

import android.view.View

/** A built universal widget: its [root], its header and the header's update and share buttons. */
class WidgetView(
    val root: View,
    val headerView: View?,
    val updateButtonView: View?,
    val shareButtonView: View?
)
