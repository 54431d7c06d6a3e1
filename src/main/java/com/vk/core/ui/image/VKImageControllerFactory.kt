package com.vk.core.ui.image

import android.content.Context
import android.view.View

/** Makes image controllers for the views of a context. */
interface VKImageControllerFactory<T : View> {
    fun create(context: Context): VKImageController<T>
}
