package com.vk.core.contract

import android.view.View
import com.vk.core.ui.image.VKImageController

/** An image to load from url into the view of controller. */
class ImageRequest(val url: String, val controller: VKImageController<out View>)
